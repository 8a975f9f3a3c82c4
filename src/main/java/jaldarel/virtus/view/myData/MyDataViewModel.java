/*
 * Backs a screen where a patient views and edits personal data and password. It loads the patient
 * and the society list, validates edits locally, and sends updates through the repositories as
 * RxJava Single requests. Local validation failures go to errorData as Error values and send no
 * request. Server-reported failures arrive in the patient's getError() and go to the inherited
 * error message. updatePassword and updatePatient record patientId before subscribing, because
 * their success handlers reload the patient with it, and that reload is what switches loading off.
 */
package jaldarel.virtus.view.myData;

import androidx.lifecycle.MutableLiveData;

import jaldarel.virtus.base.BaseViewModel;
import jaldarel.virtus.data.customer.PatientRepository;
import jaldarel.virtus.data.doctor.SocietyRepository;
import jaldarel.virtus.model.Patient;
import jaldarel.virtus.model.Society;
import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class MyDataViewModel extends BaseViewModel {
    private final PatientRepository customerRepository;
    private final SocietyRepository societyRepository;
    /**
     * Id of the patient last sent for update. It is null until updatePassword or updatePatient
     * starts a request, and their success handlers read it to reload.
     */
    private Long patientId;
    /**
     * The constructor creates each of the three LiveData outputs once. Their getters return these
     * same objects, so observers can attach before any load runs.
     */
    private final MutableLiveData<ArrayList<Society>> societiesData;
    private final MutableLiveData<Patient> patientData;
    private final MutableLiveData<Error> errorData;

    public MyDataViewModel(PatientRepository customerRepository, SocietyRepository societyRepository) {
        Intrinsics.checkNotNullParameter(customerRepository, "customerRepository");
        Intrinsics.checkNotNullParameter(societyRepository, "societyRepository");
        this.customerRepository = customerRepository;
        this.societyRepository = societyRepository;
        this.societiesData = new MutableLiveData<>();
        this.patientData = new MutableLiveData<>();
        this.errorData = new MutableLiveData<>();
    }

    /**
     * Every successful patient load ends here, including the reload after a successful update, so
     * this is where loading is cleared on success.
     */
    private final void handleGetPatientResult(Patient patient) {
        getLoading().setValue(false);
        this.patientData.setValue(patient);
    }

    /**
     * A null list is replaced by an empty one, so observers of societiesData never receive null.
     * Loading is not touched here, as loadSocieties never turns it on.
     */
    private final void handleSocietiesResult(ArrayList<Society> societies) {
        if (societies == null) {
            societies = new ArrayList<>();
        }
        this.societiesData.setValue(societies);
    }

    private final void handleUpdatePasswordResult(Patient patient) {
        // Success is read from getResult(); on TRUE the patient is fetched again and loading stays on
        // until that load finishes.
        if (Intrinsics.areEqual(patient.getResult(), Boolean.TRUE)) {
            Intrinsics.checkNotNull(this.patientId);
            loadPatient(this.patientId);
            return;
        }
        // On failure the message from getError() is shown and loading is switched off here, as no reload
        // follows.
        getLoading().setValue(false);
        getErrorMessage().setValue(patient.getError());
    }

    private final void handleUpdateResult(Patient patient) {
        // Same flow as the password result: reload on success, otherwise stop loading and show
        // getError().
        if (Intrinsics.areEqual(patient.getResult(), Boolean.TRUE)) {
            Intrinsics.checkNotNull(this.patientId);
            loadPatient(this.patientId);
            return;
        }
        getLoading().setValue(false);
        getErrorMessage().setValue(patient.getError());
    }

    public final void updatePassword(long patientId, String oldPass, String conPass, String newPass, String repeatPass) {
        // Only the confirmation, new and repeated passwords are checked for blank. If any of them
        // is null or blank, the result is PASS_EMPTY and the call ends.
        if (conPass == null || StringsKt.isBlank(conPass) || newPass == null || StringsKt.isBlank(newPass)
                || repeatPass == null || StringsKt.isBlank(repeatPass)) {
            this.errorData.setValue(Error.PASS_EMPTY);
            return;
        }
        // Checks run in order and only the first mismatch is reported. For example, oldPass "a",
        // conPass "a", newPass "b" and repeatPass "c" give NEW_PASS_NOT_EQUALS. areEqual treats
        // two nulls as equal.
        if (!Intrinsics.areEqual(oldPass, conPass)) {
            this.errorData.setValue(Error.CURRENT_PASS_NOT_EQUALS);
        } else if (!Intrinsics.areEqual(newPass, repeatPass)) {
            this.errorData.setValue(Error.NEW_PASS_NOT_EQUALS);
        } else if (startLoading()) {
            // Stored before subscribing, because handleUpdatePasswordResult reloads this patient
            // on success.
            this.patientId = Long.valueOf(patientId);
            io.reactivex.disposables.CompositeDisposable disposables = getDisposables();
            io.reactivex.Single<Patient> passwordRequest = this.customerRepository.updatePassword(patientId, newPass);
            final kotlin.jvm.functions.Function1<Patient, Unit> passwordResultHandler = result -> {
                handleUpdatePasswordResult(result);
                return Unit.INSTANCE;
            };
            io.reactivex.functions.Consumer<? super Patient> resultConsumer = new Function1Consumer<Patient>(passwordResultHandler);
            final kotlin.jvm.functions.Function1<Throwable, Unit> failureHandler = error -> {
                handleFailure(error);
                return Unit.INSTANCE;
            };
            // The result consumer and the failure consumer each wrap a handler in
            // Function1Consumer. The subscription is kept in the inherited disposables.
            disposables.add(passwordRequest.subscribe(resultConsumer, new Function1Consumer<Throwable>(failureHandler)));
        }
    }

    public final MutableLiveData<Error> getErrorData() {
        return this.errorData;
    }

    public final MutableLiveData<Patient> getPatientData() {
        return this.patientData;
    }

    /**
     * Unlike the update methods, this neither validates nor calls startLoading. A successful
     * result clears loading through handleGetPatientResult, and errors go to handleFailure.
     */
    public final void loadPatient(long patientId) {
        io.reactivex.disposables.CompositeDisposable disposables = getDisposables();
        io.reactivex.Single<Patient> patientRequest = this.customerRepository.getPatient(patientId);
        final kotlin.jvm.functions.Function1<Patient, Unit> patientResultHandler = result -> {
            handleGetPatientResult(result);
            return Unit.INSTANCE;
        };
        io.reactivex.functions.Consumer<? super Patient> resultConsumer = new Function1Consumer<Patient>(patientResultHandler);
        final kotlin.jvm.functions.Function1<Throwable, Unit> failureHandler = error -> {
            handleFailure(error);
            return Unit.INSTANCE;
        };
        disposables.add(patientRequest.subscribe(resultConsumer, new Function1Consumer<Throwable>(failureHandler)));
    }

    public final MutableLiveData<ArrayList<Society>> getSocietiesData() {
        return this.societiesData;
    }

    /**
     * Each call sends a new request. Its result replaces societiesData as a whole, with null
     * mapped to an empty list.
     */
    public final void loadSocieties() {
        io.reactivex.disposables.CompositeDisposable disposables = getDisposables();
        io.reactivex.Single<ArrayList<Society>> societiesRequest = this.societyRepository.getSocieties();
        final kotlin.jvm.functions.Function1<ArrayList<Society>, Unit> societiesResultHandler = result -> {
            handleSocietiesResult(result);
            return Unit.INSTANCE;
        };
        io.reactivex.functions.Consumer<? super ArrayList<Society>> resultConsumer = new Function1Consumer<ArrayList<Society>>(societiesResultHandler);
        final kotlin.jvm.functions.Function1<Throwable, Unit> failureHandler = error -> {
            handleFailure(error);
            return Unit.INSTANCE;
        };
        disposables.add(societiesRequest.subscribe(resultConsumer, new Function1Consumer<Throwable>(failureHandler)));
    }

    /**
     * Validation stops at the first failure. The nine text fields, from DNI to email, must be
     * non-blank; then gender, societies and a phone number are checked, and only after all of them
     * pass is the update sent.
     */
    public final void updatePatient(Patient patient) {
        Intrinsics.checkNotNullParameter(patient, "patient");
        // Stays true unless a non-blank mobile is found. It is only consulted when the landline is
        // blank.
        boolean noPhone = true;
        if (patient.getDni() == null || StringsKt.isBlank(patient.getDni())) {
            this.errorData.setValue(Error.EMPTY_FIELDS);
        } else if (patient.getName() == null || StringsKt.isBlank(patient.getName())) {
            this.errorData.setValue(Error.EMPTY_FIELDS);
        } else if (patient.getSurnames() == null || StringsKt.isBlank(patient.getSurnames())) {
            this.errorData.setValue(Error.EMPTY_FIELDS);
        } else if (patient.getBirthDate() == null || StringsKt.isBlank(patient.getBirthDate())) {
            this.errorData.setValue(Error.EMPTY_FIELDS);
        } else if (patient.getAddress() == null || StringsKt.isBlank(patient.getAddress())) {
            this.errorData.setValue(Error.EMPTY_FIELDS);
        } else if (patient.getCity() == null || StringsKt.isBlank(patient.getCity())) {
            this.errorData.setValue(Error.EMPTY_FIELDS);
        } else if (patient.getPostalCode() == null || StringsKt.isBlank(patient.getPostalCode())) {
            this.errorData.setValue(Error.EMPTY_FIELDS);
        } else if (patient.getProvince() == null || StringsKt.isBlank(patient.getProvince())) {
            this.errorData.setValue(Error.EMPTY_FIELDS);
        } else if (patient.getEmail() == null || StringsKt.isBlank(patient.getEmail())) {
            this.errorData.setValue(Error.EMPTY_FIELDS);
        } else {
            // A missing value counts as unset (-1)
            Object gender = patient.getGender();
            // Null is mapped to -1L before comparing, so a null gender and a gender of -1 both end
            // in EMPTY_FIELDS.
            if (!Intrinsics.areEqual(gender == null ? Long.valueOf(-1L) : gender, -1L)) {
                ArrayList<Society> societies = patient.getSocieties();
                // An empty society list is rejected with EMPTY_FIELDS, but a null list passes this
                // check.
                if (societies == null || societies.size() != 0) {
                    String landline = patient.getLandline();
                    // At least one phone is needed. A blank landline with a non-blank mobile
                    // passes, while both blank gives EMPTY_PHONE.
                    if (landline == null || StringsKt.isBlank(landline)) {
                        String mobile = patient.getMobile();
                        if (mobile != null && !StringsKt.isBlank(mobile)) {
                            noPhone = false;
                        }
                        if (noPhone) {
                            this.errorData.setValue(Error.EMPTY_PHONE);
                            return;
                        }
                    }
                    if (startLoading()) {
                        // handleUpdateResult reads this id back, and Intrinsics.checkNotNull there
                        // throws if it is null.
                        this.patientId = patient.getId();
                        io.reactivex.disposables.CompositeDisposable disposables = getDisposables();
                        io.reactivex.Single<Patient> updateRequest = this.customerRepository.updatePatient(patient);
                        final kotlin.jvm.functions.Function1<Patient, Unit> updateResultHandler = result -> {
                            handleUpdateResult(result);
                            return Unit.INSTANCE;
                        };
                        io.reactivex.functions.Consumer<? super Patient> resultConsumer = new Function1Consumer<Patient>(updateResultHandler);
                        final kotlin.jvm.functions.Function1<Throwable, Unit> failureHandler = error -> {
                            handleFailure(error);
                            return Unit.INSTANCE;
                        };
                        disposables.add(updateRequest.subscribe(resultConsumer, new Function1Consumer<Throwable>(failureHandler)));
                    }
                } else {
                    this.errorData.setValue(Error.EMPTY_FIELDS);
                }
            } else {
                this.errorData.setValue(Error.EMPTY_FIELDS);
            }
        }
    }

    /**
     * Local validation outcomes posted to errorData. Each is set before any request is made, so
     * none of them turns loading on.
     */
    public enum Error {
        PASS_EMPTY(1),
        CURRENT_PASS_NOT_EQUALS(2),
        NEW_PASS_NOT_EQUALS(3),
        EMPTY_FIELDS(4),
        EMPTY_PHONE(5);

        Error(int code) {}
    }
}
