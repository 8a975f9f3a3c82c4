package jaldarel.virtus.view.myData;

import androidx.lifecycle.s;

import jaldarel.virtus.base.BaseViewModel;
import jaldarel.virtus.data.customer.PatientRepository;
import jaldarel.virtus.data.doctor.SocietyRepository;
import jaldarel.virtus.model.Patient;
import jaldarel.virtus.model.Society;
import j.b0.f_2;
import j.q;
import j.w.d.l_2;

import java.util.ArrayList;

/**
 * Holds the state for the patient's own-data screen: societies, the patient record and validation
 * errors, each published through its own observable holder.
 */
public final class MyDataViewModel extends BaseViewModel {
    private final PatientRepository customerRepository;
    private final SocietyRepository societyRepository;
    /**
     * Set only when an update request is sent, so the success handlers know which patient to
     * reload.
     */
    private Long patientId;
    private final s<ArrayList<Society>> societiesData;
    private final s<Patient> patientData;
    private final s<Error> errorData;

    public MyDataViewModel(PatientRepository customerRepository, SocietyRepository societyRepository) {
        l_2.e(customerRepository, "customerRepository");
        l_2.e(societyRepository, "societyRepository");
        this.customerRepository = customerRepository;
        this.societyRepository = societyRepository;
        this.societiesData = new s<>();
        this.patientData = new s<>();
        this.errorData = new s<>();
    }

    private final void handleGetPatientResult(Patient patient) {
        getLoading().k(false);
        this.patientData.k(patient);
    }

    private final void handleSocietiesResult(ArrayList<Society> societyArrayList) {
        // A null list is published as empty, so observers never receive null for societies.
        if (societyArrayList == null) {
            societyArrayList = new ArrayList<>();
        }
        this.societiesData.k(societyArrayList);
    }

    private final void handleUpdatePasswordResult(Patient patient) {
        // Success is read from b(); on TRUE the patient is fetched again and loading stays on
        // until that load finishes.
        if (l_2.a(patient.b(), Boolean.TRUE)) {
            // Assumes patientId was stored by updatePassword before the request went out.
            l_2.c(this.patientId);
            loadPatient(this.patientId);
            return;
        }
        // On failure the message from a() is shown and loading is switched off here, as no reload
        // follows.
        getLoading().k(false);
        getErrorMessage().k(patient.a());
    }

    private final void handleUpdateResult(Patient patient) {
        // Same flow as the password result: reload on success, otherwise stop loading and show
        // a().
        if (l_2.a(patient.b(), Boolean.TRUE)) {
            l_2.c(this.patientId);
            loadPatient(this.patientId);
            return;
        }
        getLoading().k(false);
        getErrorMessage().k(patient.a());
    }

    public final void updatePassword(long patientId, String oldPass, String conPass, String newPass, String repeatPass) {
        // Only the confirmation, new and repeat fields are checked for blanks; oldPass is checked
        // only through the comparison below.
        if (conPass == null || f_2.p(conPass) || newPass == null || f_2.p(newPass)
                || repeatPass == null || f_2.p(repeatPass)) {
            this.errorData.k(Error.PASS_EMPTY);
            return;
        }
        // The checks run in order and only the first mismatch is reported.
        if (!l_2.a(oldPass, conPass)) {
            this.errorData.k(Error.CURRENT_PASS_NOT_EQUALS);
        } else if (!l_2.a(newPass, repeatPass)) {
            this.errorData.k(Error.NEW_PASS_NOT_EQUALS);
        } else if (startLoading()) {
            // Stored before subscribing so the result handler can reload this patient.
            this.patientId = Long.valueOf(patientId);
            h.b.k.a disposables = getDisposables();
            h.b.e_2<Patient> updatePassword = this.customerRepository.updatePassword(patientId, newPass);
            final j.w.c.l_2<Patient, q> passwordResultHandler = result -> {
                handleUpdatePasswordResult(result);
                return q.a;
            };
            h.b.m.c<? super Patient> resultConsumer = new FunctionConsumer<Patient>(passwordResultHandler);
            final j.w.c.l_2<Throwable, q> failureHandler = error -> {
                handleFailure(error);
                return q.a;
            };
            // The subscription is added to the view model's disposables so it is released along
            // with them.
            disposables.d(updatePassword.i(resultConsumer, new FunctionConsumer<Throwable>(failureHandler)));
        }
    }

    public final s<Error> getErrorData() {
        return this.errorData;
    }

    public final s<Patient> getPatientData() {
        return this.patientData;
    }

    /**
     * Switches loading off when the patient arrives; errors go to handleFailure.
     */
    public final void loadPatient(long patientId) {
        h.b.k.a disposables = getDisposables();
        h.b.e_2<Patient> patient = this.customerRepository.getPatient(patientId);
        final j.w.c.l_2<Patient, q> patientResultHandler = result -> {
            handleGetPatientResult(result);
            return q.a;
        };
        h.b.m.c<? super Patient> resultConsumer = new FunctionConsumer<Patient>(patientResultHandler);
        final j.w.c.l_2<Throwable, q> failureHandler = error -> {
            handleFailure(error);
            return q.a;
        };
        disposables.d(patient.i(resultConsumer, new FunctionConsumer<Throwable>(failureHandler)));
    }

    public final s<ArrayList<Society>> getSocietiesData() {
        return this.societiesData;
    }

    /**
     * Loading is not switched off here; the list is published as it arrives.
     */
    public final void loadSocieties() {
        h.b.k.a disposables = getDisposables();
        h.b.e_2<ArrayList<Society>> societies = this.societyRepository.getSocieties();
        final j.w.c.l_2<ArrayList<Society>, q> societiesResultHandler = result -> {
            handleSocietiesResult(result);
            return q.a;
        };
        h.b.m.c<? super ArrayList<Society>> resultConsumer = new FunctionConsumer<ArrayList<Society>>(societiesResultHandler);
        final j.w.c.l_2<Throwable, q> failureHandler = error -> {
            handleFailure(error);
            return q.a;
        };
        disposables.d(societies.i(resultConsumer, new FunctionConsumer<Throwable>(failureHandler)));
    }

    public final void updatePatient(Patient patient) {
        l_2.e(patient, "patient");
        boolean z = true;
        // Each required text field is checked in turn; any null or blank one gives EMPTY_FIELDS
        // and sends nothing.
        if (patient.g() == null || f_2.p(patient.g())) {
            this.errorData.k(Error.EMPTY_FIELDS);
        } else if (patient.l() == null || f_2.p(patient.l())) {
            this.errorData.k(Error.EMPTY_FIELDS);
        } else if (patient.r() == null || f_2.p(patient.r())) {
            this.errorData.k(Error.EMPTY_FIELDS);
        } else if (patient.e() == null || f_2.p(patient.e())) {
            this.errorData.k(Error.EMPTY_FIELDS);
        } else if (patient.d() == null || f_2.p(patient.d())) {
            this.errorData.k(Error.EMPTY_FIELDS);
        } else if (patient.f() == null || f_2.p(patient.f())) {
            this.errorData.k(Error.EMPTY_FIELDS);
        } else if (patient.o() == null || f_2.p(patient.o())) {
            this.errorData.k(Error.EMPTY_FIELDS);
        } else if (patient.p() == null || f_2.p(patient.p())) {
            this.errorData.k(Error.EMPTY_FIELDS);
        } else if (patient.h() == null || f_2.p(patient.h())) {
            this.errorData.k(Error.EMPTY_FIELDS);
        } else {
            // A missing value counts as unset (-1)
            Object selection = patient.i();
            // A selection of -1, or none at all, counts as not chosen and is rejected.
            if (!l_2.a(selection == null ? Long.valueOf(-1L) : selection, -1L)) {
                ArrayList<Society> societies = patient.q();
                // A null society list passes; only an empty list is rejected.
                if (societies == null || societies.size() != 0) {
                    String phone = patient.n();
                    // At least one of the two phone numbers must be non-blank; EMPTY_PHONE is
                    // raised only when both are missing.
                    if (phone == null || f_2.p(phone)) {
                        String alternativePhone = patient.k();
                        if (alternativePhone != null && !f_2.p(alternativePhone)) {
                            z = false;
                        }
                        if (z) {
                            this.errorData.k(Error.EMPTY_PHONE);
                            return;
                        }
                    }
                    if (startLoading()) {
                        // Taken from the patient so a successful update reloads that record.
                        this.patientId = patient.j();
                        h.b.k.a disposables = getDisposables();
                        h.b.e_2<Patient> updatePatient = this.customerRepository.updatePatient(patient);
                        final j.w.c.l_2<Patient, q> updateResultHandler = result -> {
                            handleUpdateResult(result);
                            return q.a;
                        };
                        h.b.m.c<? super Patient> resultConsumer = new FunctionConsumer<Patient>(updateResultHandler);
                        final j.w.c.l_2<Throwable, q> failureHandler = error -> {
                            handleFailure(error);
                            return q.a;
                        };
                        disposables.d(updatePatient.i(resultConsumer, new FunctionConsumer<Throwable>(failureHandler)));
                    }
                } else {
                    this.errorData.k(Error.EMPTY_FIELDS);
                }
            } else {
                this.errorData.k(Error.EMPTY_FIELDS);
            }
        }
    }

    /**
     * The int codes are passed to the constructor but never stored.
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
