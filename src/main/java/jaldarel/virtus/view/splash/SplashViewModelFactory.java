/*
 * Provider that builds a SplashViewModel from a PatientRepository taken from the given provider on
 * each get call. The static create and newInstance build the factory and the view model directly.
 */
package jaldarel.virtus.view.splash;

import javax.inject.Provider;

import jaldarel.virtus.data.customer.PatientRepository;

public final class SplashViewModelFactory implements Provider<SplashViewModel> {
    private final Provider<PatientRepository> customerRepositoryProvider;

    public SplashViewModelFactory(Provider<PatientRepository> customerRepositoryProvider) {
        this.customerRepositoryProvider = customerRepositoryProvider;
    }

    @Override
    public SplashViewModel get() {
        // A new view model is built on every call.
        return newInstance(this.customerRepositoryProvider.get());
    }

    public static SplashViewModelFactory create(Provider<PatientRepository> customerRepositoryProvider) {
        return new SplashViewModelFactory(customerRepositoryProvider);
    }

    public static SplashViewModel newInstance(PatientRepository customerRepository) {
        return new SplashViewModel(customerRepository);
    }
}
