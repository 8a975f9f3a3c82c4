/*
 * Provider that builds LoginViewModel instances for dependency injection. Each get() call takes a
 * repository from the injected provider and returns a new view model, and newInstance builds one
 * from a repository given directly.
 */
package jaldarel.virtus.view.initSession.login;

import jaldarel.virtus.data.customer.PatientRepository;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Provider<LoginViewModel> {
    private final Provider<PatientRepository> customerRepositoryProvider;

    public LoginViewModel_Factory(Provider<PatientRepository> customerRepositoryProvider) {
        this.customerRepositoryProvider = customerRepositoryProvider;
    }

    public static LoginViewModel_Factory create(Provider<PatientRepository> customerRepositoryProvider) {
        return new LoginViewModel_Factory(customerRepositoryProvider);
    }

    public static LoginViewModel newInstance(PatientRepository patientRepository) {
        return new LoginViewModel(patientRepository);
    }

    @Override
    public LoginViewModel get() {
        return newInstance(this.customerRepositoryProvider.get());
    }
}
