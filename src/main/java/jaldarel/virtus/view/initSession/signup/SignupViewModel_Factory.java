/*
 * Provider that builds SignUpViewModel instances for dependency injection from two injected
 * providers, one for the patient repository and one for the society repository. create wraps the
 * two providers in a factory, newInstance builds a view model from repositories given directly,
 * and get() combines the two.
 */
package jaldarel.virtus.view.initSession.signup;

import jaldarel.virtus.data.customer.PatientRepository;
import jaldarel.virtus.data.doctor.SocietyRepository;

import javax.inject.Provider;

public final class SignupViewModel_Factory implements Provider<SignUpViewModel> {
    private final Provider<PatientRepository> customerRepositoryProvider;
    private final Provider<SocietyRepository> societyRepositoryProvider;

    public SignupViewModel_Factory(Provider<PatientRepository> customerRepositoryProvider, Provider<SocietyRepository> societyRepositoryProvider) {
        this.customerRepositoryProvider = customerRepositoryProvider;
        this.societyRepositoryProvider = societyRepositoryProvider;
    }

    public static SignupViewModel_Factory create(Provider<PatientRepository> customerRepositoryProvider, Provider<SocietyRepository> societyRepositoryProvider) {
        return new SignupViewModel_Factory(customerRepositoryProvider, societyRepositoryProvider);
    }

    public static SignUpViewModel newInstance(PatientRepository patientRepository, SocietyRepository societyRepository) {
        return new SignUpViewModel(patientRepository, societyRepository);
    }

    @Override
    public SignUpViewModel get() {
        // Both providers are queried on every call, so each get() returns a new view model built
        // from whatever repositories the providers hand out.
        return newInstance(this.customerRepositoryProvider.get(), this.societyRepositoryProvider.get());
    }
}
