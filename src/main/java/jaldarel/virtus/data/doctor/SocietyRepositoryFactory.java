/*
 * Plugs SocietyRepository into the dependency graph: create wraps a ServiceApi provider, and get
 * asks that provider for an api at call time and passes it to newInstance, so construction happens
 * in one place within this class.
 */
package jaldarel.virtus.data.doctor;

import jaldarel.virtus.network.ServiceApi;

import javax.inject.Provider;

/**
 * Dependency provider that builds a new SocietyRepository on every get().
 */
public final class SocietyRepositoryFactory implements Provider<SocietyRepository> {
    private final Provider<ServiceApi> provider;

    public SocietyRepositoryFactory(Provider<ServiceApi> provider) {
        this.provider = provider;
    }

    public static SocietyRepositoryFactory create(Provider<ServiceApi> provider) {
        return new SocietyRepositoryFactory(provider);
    }

    public static SocietyRepository newInstance(ServiceApi serviceApi) {
        return new SocietyRepository(serviceApi);
    }

    @Override
    public SocietyRepository get() {
        return newInstance(this.provider.get());
    }
}
