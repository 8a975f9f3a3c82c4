/*
 * Dependency-injection provider that builds a PatientRepository from a Provider of ServiceApi.
 */
package jaldarel.virtus.data.customer;

import jaldarel.virtus.network.ServiceApi;

import javax.inject.Provider;

public final class PatientRepositoryFactory implements Provider {
    private final Provider<ServiceApi> provider;

    public PatientRepositoryFactory(Provider<ServiceApi> provider) {
        this.provider = provider;
    }

    public static PatientRepositoryFactory create(Provider<ServiceApi> provider) {
        return new PatientRepositoryFactory(provider);
    }

    public static PatientRepository newInstance(ServiceApi serviceApi) {
        return new PatientRepository(serviceApi);
    }

    /**
     * Each call asks the ServiceApi provider again and returns a new repository, so no repository
     * is shared or cached here.
     */
    @Override
    public PatientRepository get() {
        return newInstance(this.provider.get());
    }
}
