package jaldarel.virtus.view.splash;

import androidx.lifecycle.MutableLiveData;

import jaldarel.virtus.base.BaseViewModel;
import jaldarel.virtus.data.customer.PatientRepository;
import jaldarel.virtus.model.Patient;
import jaldarel.virtus.response.ErrorBoolResponse;

import io.reactivex.Single;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SplashViewModel extends BaseViewModel {
    private final PatientRepository customerRepository;
    private final MutableLiveData<ErrorBoolResponse> databaseStatus = new MutableLiveData<>();
    private final MutableLiveData<Patient> patient = new MutableLiveData<>();
    private long patientId;

    public SplashViewModel(PatientRepository customerRepository) {
        Intrinsics.checkNotNullParameter(customerRepository, "customerRepository");
        this.customerRepository = customerRepository;
    }

    public final MutableLiveData<ErrorBoolResponse> getDatabaseStatus() {
        return this.databaseStatus;
    }

    public final MutableLiveData<Patient> getPatient() {
        return this.patient;
    }

    private final void handleDatabaseResult(ErrorBoolResponse wsResponse) {
        this.databaseStatus.setValue(wsResponse);
    }

    private final void handleLoginResult(Patient customer) {
        if (customer.getId() != null) {
            Long id = customer.getId();
            Intrinsics.checkNotNull(id);
            this.patientId = id.longValue();
            fetchPatient(this.patientId);
            return;
        }
        getLoading().setValue(Boolean.FALSE);
        getErrorMessage().setValue("");
    }

    private final void handlePatientResult(Patient customer) {
        customer.setId(Long.valueOf(this.patientId));
        getLoading().setValue(Boolean.FALSE);
        this.patient.setValue(customer);
    }

    public final void fetchPatient(long id) {
        CompositeDisposable disposables = getDisposables();
        Single<Patient> patient2 = this.customerRepository.getPatient(id);
        disposables.add(patient2.subscribe(new Function1Consumer(customer -> {
            handlePatientResult((Patient) customer);
            return Unit.INSTANCE;
        }), new Function1Consumer(error -> {
            handleFailure((Throwable) error);
            return Unit.INSTANCE;
        })));
    }

    public final void login(String username, String password) {
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(password, "password");
        CompositeDisposable disposables = getDisposables();
        Single<Patient> login = this.customerRepository.loginPatient(username, password);
        disposables.add(login.subscribe(new Function1Consumer(customer -> {
            handleLoginResult((Patient) customer);
            return Unit.INSTANCE;
        }), new Function1Consumer(error -> {
            handleFailure((Throwable) error);
            return Unit.INSTANCE;
        })));
    }

    public final void checkDatabase() {
        if (startLoading()) {
            CompositeDisposable disposables = getDisposables();
            Single<ErrorBoolResponse> checkDatabaseConnection = this.customerRepository.checkDatabaseConnection();
            disposables.add(checkDatabaseConnection.subscribe(new Function1Consumer(response -> {
                handleDatabaseResult((ErrorBoolResponse) response);
                return Unit.INSTANCE;
            }), new Function1Consumer(error -> {
                handleFailure((Throwable) error);
                return Unit.INSTANCE;
            })));
        }
    }
}
