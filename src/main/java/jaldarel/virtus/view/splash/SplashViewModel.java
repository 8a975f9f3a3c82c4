/*
 * Backs the splash screen with three chained requests to PatientRepository. checkDatabase
 * publishes the connection result on databaseStatus. The activity then calls login, and a login
 * that returns an id triggers fetchPatient, whose patient is published on patient. Only
 * checkDatabase calls startLoading; the loading flag is cleared when the chain ends with a patient
 * or with a login that has no id. Failures at any step go to the base class's handleFailure.
 */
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
    /**
     * Holds the id from the login response; the fetched patient's id is replaced with it.
     */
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

    private final void handleDatabaseResult(ErrorBoolResponse response) {
        this.databaseStatus.setValue(response);
    }

    /**
     * Example: login returns id 42, so patientId becomes 42 and fetchPatient(42) runs. With no id,
     * loading ends and an empty error message is posted, which the activity turns into the session
     * start screen.
     */
    private final void handleLoginResult(Patient patient) {
        if (patient.getId() != null) {
            Long id = patient.getId();
            Intrinsics.checkNotNull(id);
            this.patientId = id.longValue();
            fetchPatient(this.patientId);
            return;
        }
        getLoading().setValue(Boolean.FALSE);
        getErrorMessage().setValue("");
    }

    private final void handlePatientResult(Patient patient) {
        // The fetched patient's id is overwritten with patientId, which the login step sets. If
        // fetchPatient was called without a prior login, that value is 0.
        patient.setId(Long.valueOf(this.patientId));
        getLoading().setValue(Boolean.FALSE);
        this.patient.setValue(patient);
    }

    public final void fetchPatient(long id) {
        CompositeDisposable disposables = getDisposables();
        Single<Patient> patientRequest = this.customerRepository.getPatient(id);
        disposables.add(patientRequest.subscribe(new Function1Consumer(patient -> {
            handlePatientResult((Patient) patient);
            return Unit.INSTANCE;
        }), new Function1Consumer(error -> {
            handleFailure((Throwable) error);
            return Unit.INSTANCE;
        })));
    }

    /**
     * Unlike checkDatabase, this method does not go through startLoading.
     */
    public final void login(String username, String password) {
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(password, "password");
        CompositeDisposable disposables = getDisposables();
        Single<Patient> loginRequest = this.customerRepository.loginPatient(username, password);
        disposables.add(loginRequest.subscribe(new Function1Consumer(patient -> {
            handleLoginResult((Patient) patient);
            return Unit.INSTANCE;
        }), new Function1Consumer(error -> {
            handleFailure((Throwable) error);
            return Unit.INSTANCE;
        })));
    }

    public final void checkDatabase() {
        // The check is skipped when startLoading returns false.
        if (startLoading()) {
            CompositeDisposable disposables = getDisposables();
            Single<ErrorBoolResponse> databaseRequest = this.customerRepository.checkDatabaseConnection();
            disposables.add(databaseRequest.subscribe(new Function1Consumer(response -> {
                handleDatabaseResult((ErrorBoolResponse) response);
                return Unit.INSTANCE;
            }), new Function1Consumer(error -> {
                handleFailure((Throwable) error);
                return Unit.INSTANCE;
            })));
        }
    }
}
