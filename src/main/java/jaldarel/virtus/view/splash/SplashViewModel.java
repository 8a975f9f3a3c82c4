package jaldarel.virtus.view.splash;

import androidx.lifecycle.MutableLiveData;

import jaldarel.virtus.base.BaseViewModel;
import jaldarel.virtus.data.customer.PatientRepository;
import jaldarel.virtus.model.Patient;
import jaldarel.virtus.service.response.WsResponse;

import h.b.e_2;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SplashViewModel extends BaseViewModel {
    private final PatientRepository customerRepository;
    private final MutableLiveData<WsResponse> databaseStatus = new MutableLiveData<>();
    private final MutableLiveData<Patient> patient = new MutableLiveData<>();
    private long patientId;

    public SplashViewModel(PatientRepository customerRepository) {
        Intrinsics.checkNotNullParameter(customerRepository, "customerRepository");
        this.customerRepository = customerRepository;
    }

    public final MutableLiveData<WsResponse> getDatabaseStatus() {
        return this.databaseStatus;
    }

    public final MutableLiveData<Patient> getPatient() {
        return this.patient;
    }

    private final void handleDatabaseResult(WsResponse wsResponse) {
        this.databaseStatus.k(wsResponse);
    }

    private final void handleLoginResult(Patient customer) {
        if (customer.getId() != null) {
            Long id = customer.getId();
            Intrinsics.checkNotNull(id);
            this.patientId = id.longValue();
            fetchPatient(this.patientId);
            return;
        }
        getLoading().k(Boolean.FALSE);
        getErrorMessage().k("");
    }

    private final void handlePatientResult(Patient customer) {
        customer.setId(Long.valueOf(this.patientId));
        getLoading().k(Boolean.FALSE);
        this.patient.k(customer);
    }

    public final void fetchPatient(long id) {
        CompositeDisposable disposables = getDisposables();
        e_2<Patient> patient2 = this.customerRepository.getPatient(id);
        disposables.add(patient2.i(new Function1Consumer(customer -> {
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
        e_2<Patient> login = this.customerRepository.loginPatient(username, password);
        disposables.add(login.i(new Function1Consumer(customer -> {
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
            e_2<WsResponse> checkDatabaseConnection = this.customerRepository.checkDatabaseConnection();
            disposables.add(checkDatabaseConnection.i(new Function1Consumer(response -> {
                handleDatabaseResult((WsResponse) response);
                return Unit.INSTANCE;
            }), new Function1Consumer(error -> {
                handleFailure((Throwable) error);
                return Unit.INSTANCE;
            })));
        }
    }
}
