/*
 * Injection provider that builds a MapViewModelFactory from the map of ViewModel classes to their
 * providers. Each get() pulls the current map from the wrapped provider and constructs a new
 * factory, so nothing is cached here. create and createFactory are static entry points for the
 * same two steps.
 */
package jaldarel.virtus.viewmodel.factory;

import androidx.lifecycle.ViewModel;

import java.util.Map;

public final class ViewModelFactoryProvider implements javax.inject.Provider<MapViewModelFactory> {

    private final javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> provider;

    public ViewModelFactoryProvider(javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> viewModelMapProvider) {
        this.provider = viewModelMapProvider;
    }

    public static ViewModelFactoryProvider create(javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> viewModelMapProvider) {
        return (new ViewModelFactoryProvider(viewModelMapProvider));
    }

    public static MapViewModelFactory createFactory(Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> map) {
        return (new MapViewModelFactory(map));
    }

    @Override
    public MapViewModelFactory get() {
        // A new factory is built on every call, each using the map returned at that moment.
        return createFactory(this.provider.get());
    }
}
