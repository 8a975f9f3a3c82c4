/*
 * Gives the dependency graph the ServiceApi built by a NetworkModule; get() creates nothing and
 * returns the module's one instance on every call.
 */
package jaldarel.virtus.network;

import javax.inject.Provider;

/**
 * Dependency provider that hands out the NetworkModule's ServiceApi.
 */
public final class ServiceApiFactory implements Provider<ServiceApi> {
    private final NetworkModule module;

    public ServiceApiFactory(NetworkModule module) {
        this.module = module;
    }

    public static ServiceApiFactory create(NetworkModule module) {
        return new ServiceApiFactory(module);
    }

    @Override
    public ServiceApi get() {
        return this.module.provideServiceApi();
    }
}
