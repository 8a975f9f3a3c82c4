/*
 * Drives the login screen: login checks the two fields, then sends the credentials either as a
 * patient login or as a doctor login, and loadPatient fetches a patient record. Each request is a
 * Single subscribed with a pair of handler objects, and the handlers forward through static
 * callbacks to private apply methods. Those methods clear the loading flag and publish the outcome
 * in one of four LiveData fields, while failures from every request go to handleFailure. patientId
 * is shared state: a patient login stores it, and a later loadPatient result is stamped with it.
 */
package jaldarel.virtus.view.initSession.login;

import androidx.lifecycle.MutableLiveData;

import jaldarel.virtus.base.BaseViewModel;
import jaldarel.virtus.util.StringUtilsKt;
import jaldarel.virtus.data.customer.PatientRepository;
import jaldarel.virtus.model.Appointment;
import jaldarel.virtus.model.Patient;

import io.reactivex.Single;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class LoginViewModel extends BaseViewModel {

    /**
     * Id of the last patient whose login returned a non-null id; it stays 0 until then and is
     * copied onto every patient that loadPatient delivers.
     */
    private long patientId;
    private final PatientRepository customerRepository;
    /**
     * Outputs for the view: patientResult carries the patient login result, selectedDoctorId the
     * doctor login result, patientUpdateResult the loadPatient result, and loginError the
     * validation errors.
     */
    private final MutableLiveData<Patient> patientResult;
    private final MutableLiveData<Long> selectedDoctorId;
    private final MutableLiveData<Patient> patientUpdateResult;
    private final MutableLiveData<LoginError> loginError;

    public LoginViewModel(PatientRepository customerRepository) {
        Intrinsics.checkNotNullParameter(customerRepository, "customerRepository");
        this.customerRepository = customerRepository;
        this.patientResult = new MutableLiveData<>();
        this.selectedDoctorId = new MutableLiveData<>();
        this.patientUpdateResult = new MutableLiveData<>();
        this.loginError = new MutableLiveData<>();
    }

    /**
     * These static forwarders are the entry points that the local handler classes call with the
     * view model held as their receiver; each passes its argument straight to the matching
     * instance method.
     */
    public static final void doctorLoginCallback(LoginViewModel loginViewModel, List appointments) {
        loginViewModel.applyDoctorLogin(appointments);
    }

    public static final void errorCallback(LoginViewModel loginViewModel, Throwable throwable) {
        loginViewModel.handleFailure(throwable);
    }

    public static final void patientLoginCallback(LoginViewModel loginViewModel, Patient patient) {
        loginViewModel.applyPatientLogin(patient);
    }

    public static final void patientUpdateCallback(LoginViewModel loginViewModel, Patient patient) {
        loginViewModel.applyPatientUpdate(patient);
    }

    /**
     * Takes the doctor id from the first appointment only, and an empty list yields null. For
     * example, a list whose first entry has doctor id 7 publishes 7, and the rest of the list is
     * ignored.
     */
    private final void applyDoctorLogin(List<Appointment> appointments) {
        getLoading().setValue(false);
        Appointment first = CollectionsKt.firstOrNull(appointments);
        this.selectedDoctorId.setValue(first != null ? first.getDoctorId() : null);
    }

    /**
     * A patient with a null id leaves patientId unchanged, but that patient is still published.
     */
    private final void applyPatientLogin(Patient patient) {
        getLoading().setValue(false);
        if (patient.getId() != null) {
            Long id = patient.getId();
            Intrinsics.checkNotNull(id);
            this.patientId = id.longValue();
        }
        this.patientResult.setValue(patient);
    }

    /**
     * Overwrites the loaded patient's id with the id kept from the patient login before
     * publishing, so the result carries that id rather than the one in the response; with no
     * earlier patient login it is 0.
     */
    private final void applyPatientUpdate(Patient patient) {
        patient.setId(this.patientId);
        getLoading().setValue(false);
        this.patientUpdateResult.setValue(patient);
    }

    public final MutableLiveData<Long> getSelectedDoctorId() {
        return this.selectedDoctorId;
    }

    public final MutableLiveData<LoginError> getLoginError() {
        return this.loginError;
    }

    public final MutableLiveData<Patient> getPatientResult() {
        return this.patientResult;
    }

    public final MutableLiveData<Patient> getPatientUpdateResult() {
        return this.patientUpdateResult;
    }

    /**
     * The successful patient goes through patientUpdateCallback to applyPatientUpdate, so it is
     * published in patientUpdateResult with the stored patientId and leaves patientId unchanged.
     */
    public final void loadPatient(long patientId) {
        CompositeDisposable disposables = getDisposables();
        Single<Patient> patientRequest = this.customerRepository.getPatient(patientId);
        // Function reference bound to this view model as its receiver; invoke casts the emitted
        // item to Patient, handle rejects null and forwards it, and Unit is returned so the
        // non-null check in Function1Consumer passes.
        final class PatientResultHandler extends FunctionReferenceImpl implements Function1 {
            PatientResultHandler(LoginViewModel loginViewModel) {
                super(1, loginViewModel, LoginViewModel.class, "handlePatientResult", "handlePatientResult(Lddoers/virtus/model/Patient;)V", 0);
            }

            @Override
            public Unit invoke(Object patient) {
                handle((Patient) patient);
                return Unit.INSTANCE;
            }

            public final void handle(Patient patient) {
                Intrinsics.checkNotNullParameter(patient, "p1");
                LoginViewModel.patientUpdateCallback((LoginViewModel) this.receiver, patient);
            }
        }
        PatientResultHandler patientResultHandler = new PatientResultHandler(this);
        // Same pattern for errors: the Throwable from the Single is null-checked and forwarded to
        // errorCallback.
        final class PatientFailureHandler extends FunctionReferenceImpl implements Function1 {
            PatientFailureHandler(LoginViewModel loginViewModel) {
                super(1, loginViewModel, LoginViewModel.class, "handleFailure", "handleFailure(Ljava/lang/Throwable;)V", 0);
            }

            @Override
            public Unit invoke(Object throwable) {
                handle((Throwable) throwable);
                return Unit.INSTANCE;
            }

            public final void handle(Throwable throwable) {
                Intrinsics.checkNotNullParameter(throwable, "p1");
                LoginViewModel.errorCallback((LoginViewModel) this.receiver, throwable);
            }
        }
        // subscribe(onSuccess, onError) subscribes with both handlers. Any failure goes to handleFailure.
        disposables.add(patientRequest.subscribe(new Function1Consumer(patientResultHandler), new Function1Consumer(new PatientFailureHandler(this))));
    }

    /**
     * A null or empty user or password publishes EMPTY_FIELDS and clears loading without sending
     * any request. Otherwise the user string decides the account type: if isValidEmail accepts it,
     * it is sent as a patient login, and if not, as a doctor login. Nothing at all happens when
     * startLoading returns false.
     */
    public final void login(String user, String password) {
        // Declared before the branches so that both account types end in the single subscribe call
        // below.
        CompositeDisposable disposables;
        Single loginRequest;
        Function1Consumer resultConsumer;
        Function1Consumer failureConsumer;
        if (startLoading()) {
            // For example, a filled user with an empty password fails this test and falls through
            // to EMPTY_FIELDS.
            if (!(user == null || user.length() == 0) && !(password == null || password.length() == 0)) {
                if (StringUtilsKt.isValidEmail(user)) {
                    disposables = getDisposables();
                    Single<Patient> patientLogin = this.customerRepository.loginPatient(user, password);
                    // Routes the logged-in patient to applyPatientLogin, which stores its id and
                    // publishes it in patientResult.
                    final class PatientLoginResultHandler extends FunctionReferenceImpl implements Function1 {
                        PatientLoginResultHandler(LoginViewModel loginViewModel) {
                            super(1, loginViewModel, LoginViewModel.class, "handlePatientLoginResult", "handlePatientLoginResult(Lddoers/virtus/model/Patient;)V", 0);
                        }

                        @Override
                        public Unit invoke(Object patient) {
                            handle((Patient) patient);
                            return Unit.INSTANCE;
                        }

                        public final void handle(Patient patient) {
                            Intrinsics.checkNotNullParameter(patient, "p1");
                            LoginViewModel.patientLoginCallback((LoginViewModel) this.receiver, patient);
                        }
                    }
                    PatientLoginResultHandler patientLoginHandler = new PatientLoginResultHandler(this);
                    // Login failures, like load failures, reach handleFailure through
                    // errorCallback.
                    final class PatientLoginFailureHandler extends FunctionReferenceImpl implements Function1 {
                        PatientLoginFailureHandler(LoginViewModel loginViewModel) {
                            super(1, loginViewModel, LoginViewModel.class, "handleFailure", "handleFailure(Ljava/lang/Throwable;)V", 0);
                        }

                        @Override
                        public Unit invoke(Object throwable) {
                            handle((Throwable) throwable);
                            return Unit.INSTANCE;
                        }

                        public final void handle(Throwable throwable) {
                            Intrinsics.checkNotNullParameter(throwable, "p1");
                            LoginViewModel.errorCallback((LoginViewModel) this.receiver, throwable);
                        }
                    }
                    PatientLoginFailureHandler patientLoginFailureHandler = new PatientLoginFailureHandler(this);
                    loginRequest = patientLogin;
                    resultConsumer = new Function1Consumer(patientLoginHandler);
                    failureConsumer = new Function1Consumer(patientLoginFailureHandler);
                } else {
                    // Any non-empty user that isValidEmail rejects is treated as a doctor login,
                    // whose response is a list of appointments rather than a Patient.
                    disposables = getDisposables();
                    Single<List<Appointment>> doctorLogin = this.customerRepository.loginDoctor(user, password);
                    // Routes the appointment list to applyDoctorLogin, which publishes the first
                    // appointment's doctor id.
                    final class DoctorLoginResultHandler extends FunctionReferenceImpl implements Function1 {
                        DoctorLoginResultHandler(LoginViewModel loginViewModel) {
                            super(1, loginViewModel, LoginViewModel.class, "handleDoctorLoginResult", "handleDoctorLoginResult(Ljava/util/List;)V", 0);
                        }

                        @Override
                        public Unit invoke(Object appointments) {
                            handle((List) appointments);
                            return Unit.INSTANCE;
                        }

                        public final void handle(List<Appointment> appointments) {
                            Intrinsics.checkNotNullParameter(appointments, "p1");
                            LoginViewModel.doctorLoginCallback((LoginViewModel) this.receiver, appointments);
                        }
                    }
                    DoctorLoginResultHandler doctorLoginResultHandler = new DoctorLoginResultHandler(this);
                    final class DoctorLoginFailureHandler extends FunctionReferenceImpl implements Function1 {
                        DoctorLoginFailureHandler(LoginViewModel loginViewModel) {
                            super(1, loginViewModel, LoginViewModel.class, "handleFailure", "handleFailure(Ljava/lang/Throwable;)V", 0);
                        }

                        @Override
                        public Unit invoke(Object throwable) {
                            handle((Throwable) throwable);
                            return Unit.INSTANCE;
                        }

                        public final void handle(Throwable throwable) {
                            Intrinsics.checkNotNullParameter(throwable, "p1");
                            LoginViewModel.errorCallback((LoginViewModel) this.receiver, throwable);
                        }
                    }
                    DoctorLoginFailureHandler doctorLoginFailureHandler = new DoctorLoginFailureHandler(this);
                    loginRequest = doctorLogin;
                    resultConsumer = new Function1Consumer(doctorLoginResultHandler);
                    failureConsumer = new Function1Consumer(doctorLoginFailureHandler);
                }
                // Loading is cleared by the apply methods on success; on failure it depends on
                // handleFailure.
                disposables.add(loginRequest.subscribe(resultConsumer, failureConsumer));
                // Returning here skips the EMPTY_FIELDS branch below, which is reached only when a
                // field is null or empty.
                return;
            }
            // Loading is cleared here because no request will run to clear it.
            this.loginError.setValue(LoginError.EMPTY_FIELDS);
            getLoading().setValue(false);
        }
    }

    /**
     * Validation errors published through loginError; the code given to each constant is not
     * stored.
     */
    public enum LoginError {
        EMPTY_FIELDS(0),
        INVALID_PASSWORD(1);

        LoginError(int code) {
        }
    }
}
