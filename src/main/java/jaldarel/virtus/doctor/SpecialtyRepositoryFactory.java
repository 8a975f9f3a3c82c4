/*
 * Plugs SpecialtyRepository into the dependency graph: create stores a ServiceApi provider and get
 * builds the repository through newInstance.
 */
package jaldarel.virtus.doctor;

import jaldarel.virtus.network.ServiceApi;

import javax.inject.Provider;

/**
 * Dependency provider that builds a new SpecialtyRepository on every get().
 */
public final class SpecialtyRepositoryFactory implements Provider<SpecialtyRepository> {
    private final Provider<ServiceApi> provider;

    public SpecialtyRepositoryFactory(Provider<ServiceApi> provider) {
        this.provider = provider;
    }

    public static SpecialtyRepositoryFactory create(Provider<ServiceApi> provider) {
        return new SpecialtyRepositoryFactory(provider);
    }

    public static SpecialtyRepository newInstance(ServiceApi serviceApi) {
        return new SpecialtyRepository(serviceApi);
    }

    @Override
    public SpecialtyRepository get() {
        // The api is requested from the provider on each get(); whether it is the same object
        // every time depends on that provider.
        return newInstance(this.provider.get());
    }
}
