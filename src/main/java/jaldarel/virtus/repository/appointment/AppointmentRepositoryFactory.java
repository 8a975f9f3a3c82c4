/*
 * Dependency-injection provider that builds an AppointmentRepository from a Provider of
 * ServiceApi, in the same shape as PatientRepositoryFactory.
 */
package jaldarel.virtus.repository.appointment;

import jaldarel.virtus.network.ServiceApi;

import javax.inject.Provider;

public final class AppointmentRepositoryFactory implements Provider {
    private final Provider<ServiceApi> provider;

    public AppointmentRepositoryFactory(Provider<ServiceApi> provider) {
        this.provider = provider;
    }

    public static AppointmentRepositoryFactory create(Provider<ServiceApi> provider) {
        return new AppointmentRepositoryFactory(provider);
    }

    public static AppointmentRepository newInstance(ServiceApi serviceApi) {
        return new AppointmentRepository(serviceApi);
    }

    /**
     * Each call fetches a ServiceApi from the provider and wraps it in a new repository; the
     * static newInstance does the same for a ServiceApi already in hand.
     */
    @Override
    public AppointmentRepository get() {
        return newInstance(this.provider.get());
    }
}
