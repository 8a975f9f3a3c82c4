/*
 * Builds MyDataViewModel instances for dependency injection. get() asks both repository providers
 * for a repository on each call and passes them to a new view model.
 */
package jaldarel.virtus.view.myData;

import jaldarel.virtus.data.customer.PatientRepository;
import jaldarel.virtus.data.doctor.SocietyRepository;

public final class MyDataViewModelFactory implements javax.inject.Provider {
    private final javax.inject.Provider<PatientRepository> customerRepositoryProvider;
    private final javax.inject.Provider<SocietyRepository> societyRepositoryProvider;

    public MyDataViewModelFactory(javax.inject.Provider<PatientRepository> customerRepositoryProvider, javax.inject.Provider<SocietyRepository> societyRepositoryProvider) {
        this.customerRepositoryProvider = customerRepositoryProvider;
        this.societyRepositoryProvider = societyRepositoryProvider;
    }

    /**
     * These static methods let calling code build either the factory from providers or, through
     * newInstance, a view model from repositories it already holds.
     */
    public static MyDataViewModelFactory create(javax.inject.Provider<PatientRepository> customerRepositoryProvider, javax.inject.Provider<SocietyRepository> societyRepositoryProvider) {
        return new MyDataViewModelFactory(customerRepositoryProvider, societyRepositoryProvider);
    }

    public static MyDataViewModel newInstance(PatientRepository patientRepository, SocietyRepository societyRepository) {
        return new MyDataViewModel(patientRepository, societyRepository);
    }

    @Override
    public MyDataViewModel get() {
        return newInstance(this.customerRepositoryProvider.get(), this.societyRepositoryProvider.get());
    }
}
