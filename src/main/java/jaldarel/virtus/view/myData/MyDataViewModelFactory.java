package jaldarel.virtus.view.myData;

import jaldarel.virtus.data.customer.PatientRepository;
import jaldarel.virtus.data.doctor.SocietyRepository;

/**
 * Provider-style factory that builds a new view model each time, with repositories taken from the
 * given providers.
 */
public final class MyDataViewModelFactory implements i.a.a {
    private final i.a.a<PatientRepository> customerRepositoryProvider;
    private final i.a.a<SocietyRepository> societyRepositoryProvider;

    public MyDataViewModelFactory(i.a.a<PatientRepository> customerRepositoryProvider, i.a.a<SocietyRepository> societyRepositoryProvider) {
        this.customerRepositoryProvider = customerRepositoryProvider;
        this.societyRepositoryProvider = societyRepositoryProvider;
    }

    public static MyDataViewModelFactory create(i.a.a<PatientRepository> customerRepositoryProvider, i.a.a<SocietyRepository> societyRepositoryProvider) {
        return new MyDataViewModelFactory(customerRepositoryProvider, societyRepositoryProvider);
    }

    public static MyDataViewModel newInstance(PatientRepository patientRepository, SocietyRepository societyRepository) {
        return new MyDataViewModel(patientRepository, societyRepository);
    }

    @Override
    public MyDataViewModel get() {
        // Both providers are asked again on every get(), so each view model receives whatever
        // instances they supply at that moment.
        return newInstance(this.customerRepositoryProvider.get(), this.societyRepositoryProvider.get());
    }
}
