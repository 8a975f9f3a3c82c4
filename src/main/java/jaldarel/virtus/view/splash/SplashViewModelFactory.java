package jaldarel.virtus.view.splash;

import javax.inject.Provider;

import jaldarel.virtus.data.customer.PatientRepository;

public final class SplashViewModelFactory implements Provider<SplashViewModel> {
    private final Provider<PatientRepository> provider;

    public SplashViewModelFactory(Provider<PatientRepository> repositoryProvider) {
        this.provider = repositoryProvider;
    }

    @Override
    public SplashViewModel get() {
        return newInstance(this.provider.get());
    }

    public static SplashViewModelFactory create(Provider<PatientRepository> repositoryProvider) {
        return new SplashViewModelFactory(repositoryProvider);
    }

    public static SplashViewModel newInstance(PatientRepository customerRepository) {
        return new SplashViewModel(customerRepository);
    }
}
