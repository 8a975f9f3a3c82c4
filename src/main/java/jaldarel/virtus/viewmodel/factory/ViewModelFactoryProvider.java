package jaldarel.virtus.viewmodel.factory;

import androidx.lifecycle.z;

import java.util.Map;

/**
 * Each get() builds a new MapViewModelFactory from whatever map the wrapped provider returns at
 * that moment.
 */
public final class ViewModelFactoryProvider implements i.a.a<MapViewModelFactory> {

    private final i.a.a<Map<Class<? extends z>, i.a.a<z>>> provider;

    public ViewModelFactoryProvider(i.a.a<Map<Class<? extends z>, i.a.a<z>>> pV) {
        this.provider = pV;
    }

    /**
     * Only stores the provider; the map is not requested until get() is called.
     */
    public static ViewModelFactoryProvider create(i.a.a<Map<Class<? extends z>, i.a.a<z>>> mapA) {
        return (new ViewModelFactoryProvider(mapA));
    }

    public static MapViewModelFactory createFactory(Map<Class<? extends z>, i.a.a<z>> map) {
        return (new MapViewModelFactory(map));
    }

    @Override
    public MapViewModelFactory get() {
        return createFactory(this.provider.get());
    }
}
