/*
 * Turns patient and doctor account actions into ServiceApi requests: doctor and patient login,
 * patient sign-up, a database-connection call, password change, loading one patient and updating
 * contact data. Every method gets a Single from the API, sets it to run on the RxJava io scheduler
 * and deliver on the Android main thread, then returns it unsubscribed. The sign-up and update
 * paths flatten a Patient into positional arguments. They swap null text for empty strings, join
 * society ids through SocietyIdFormatter or SocietyIdFormatterSecond, and send the communications
 * choice as 1 or 0. No state is kept between calls besides the API handle.
 */
package jaldarel.virtus.data.customer;

import jaldarel.virtus.model.Appointment;
import jaldarel.virtus.model.Patient;
import jaldarel.virtus.model.Society;
import jaldarel.virtus.navigation.AppConfig;
import jaldarel.virtus.network.ServiceApi;
import jaldarel.virtus.response.ErrorBoolResponse;
import jaldarel.virtus.response.ErrorIntResponse;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PatientRepository {
    /**
     * The only state, set once by the constructor; every request goes through this handle.
     */
    private final ServiceApi serviceApi;

    public PatientRepository(ServiceApi serviceApi) {
        this.serviceApi = serviceApi;
    }

    /**
     * Returns the API's result typed as a list of appointments; with observeOn, both success and
     * error reach the subscriber on the main thread.
     */
    public final Single<List<Appointment>> loginDoctor(String username, String password) {
        // the last three arguments are passed at their default values
        Single doctorLogin = this.serviceApi.loginDoctor(username, password, 0, 0L, 0);
        Single<List<Appointment>> result = doctorLogin.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    /**
     * Email and password go to the API unchanged, and the Single emits the Patient the API
     * returns.
     */
    public final Single<Patient> loginPatient(String email, String password) {
        Single<Patient> loginPatient = this.serviceApi.loginPatient(email, password);
        Single<Patient> result = loginPatient.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    /**
     * Null fields become "" so the API call never gets null text; the 1 before patientId is always
     * sent.
     */
    public final Single<ErrorIntResponse> signUpPatient(Patient patient, int signUpType, long patientId) {
        ServiceApi serviceApi = this.serviceApi;
        // Each text field is read once and replaced by an empty string when null, so a patient
        // with no landline sends "" in that slot.
        String dni = patient.getDni();
        String dniOrEmpty = dni == null ? "" : dni;
        String name = patient.getName();
        String nameOrEmpty = name == null ? "" : name;
        String surnames = patient.getSurnames();
        String surnamesOrEmpty = surnames == null ? "" : surnames;
        String birthDate = patient.getBirthDate();
        String birthDateOrEmpty = birthDate == null ? "" : birthDate;
        String address = patient.getAddress();
        String addressOrEmpty = address == null ? "" : address;
        String city = patient.getCity();
        String cityOrEmpty = city == null ? "" : city;
        String postalCode = patient.getPostalCode();
        String postalCodeOrEmpty = postalCode == null ? "" : postalCode;
        String province = patient.getProvince();
        String provinceOrEmpty = province == null ? "" : province;
        String email = patient.getEmail();
        String emailOrEmpty = email == null ? "" : email;
        String landline = patient.getLandline();
        String landlineOrEmpty = landline == null ? "" : landline;
        String mobile = patient.getMobile();
        String mobileOrEmpty = mobile == null ? "" : mobile;
        ArrayList<Society> societies = patient.getSocieties();
        // comma-separated society ids
        String societyIds = societies == null ? null : CollectionsKt.joinToString(societies, ",", "", "", -1, "...", SocietyIdFormatter.INSTANCE);
        // Only a null list arrives here as null. A list with ids 3 and 7 joins to "3,7", and an
        // empty list joins to "". The limit of -1 means no cap, so the "..." marker is never
        // added.
        if (societyIds == null) {
            societyIds = "";
        }
        String password = patient.getPassword();
        String passwordOrEmpty = password == null ? "" : password;
        String gender = patient.getGender();
        // Gender null becomes "" inline. The communications flag is 1 only when
        // getAcceptsCommunications() is Boolean.TRUE, so null and false both send 0. signUpType
        // and patientId are forwarded untouched.
        Single<ErrorIntResponse> signUpPatient = serviceApi.signUpPatient(dniOrEmpty, signUpType, nameOrEmpty, surnamesOrEmpty, birthDateOrEmpty, addressOrEmpty, cityOrEmpty, postalCodeOrEmpty, provinceOrEmpty, emailOrEmpty, landlineOrEmpty, mobileOrEmpty, societyIds, passwordOrEmpty, gender == null ? "" : gender, Objects.equals(patient.getAcceptsCommunications(), Boolean.TRUE) ? 1 : 0, 1, patientId);
        Single<ErrorIntResponse> result = signUpPatient.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    /**
     * Gives the API's database-connection call the same io and main-thread scheduling as the other
     * methods.
     */
    public final Single<ErrorBoolResponse> checkDatabaseConnection() {
        Single<ErrorBoolResponse> databaseConnection = this.serviceApi.databaseConnection();
        Single<ErrorBoolResponse> result = databaseConnection.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    /**
     * Sends the id and the new password unchanged and emits the Patient the API returns.
     */
    public final Single<Patient> updatePassword(long patientId, String password) {
        Single<Patient> patientPassword = this.serviceApi.updatePassword(patientId, password);
        Single<Patient> result = patientPassword.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    /**
     * Nothing is cached here, so each call asks the API again.
     */
    public final Single<Patient> getPatient(long patientId) {
        Single<Patient> patient = this.serviceApi.getPatient(patientId);
        Single<Patient> result = patient.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    public final Single<Patient> updatePatient(Patient patient) {
        ServiceApi serviceApi = this.serviceApi;
        Long patientId = patient.getId();
        // Unboxing requires patient.getId() to be non-null; a patient without an id throws
        // NullPointerException here, before any request is built.
        long id = patientId;
        String address = patient.getAddress();
        String addressOrEmpty = address == null ? "" : address;
        String city = patient.getCity();
        String cityOrEmpty = city == null ? "" : city;
        String postalCode = patient.getPostalCode();
        String postalCodeOrEmpty = postalCode == null ? "" : postalCode;
        String province = patient.getProvince();
        String provinceOrEmpty = province == null ? "" : province;
        String email = patient.getEmail();
        String emailOrEmpty = email == null ? "" : email;
        String landline = patient.getLandline();
        String landlineOrEmpty = landline == null ? "" : landline;
        String mobile = patient.getMobile();
        String mobileOrEmpty = mobile == null ? "" : mobile;
        ArrayList<Society> societies = patient.getSocieties();
        // comma-separated society ids
        String societyIds = societies == null ? null : CollectionsKt.joinToString(societies, ",", "", "", -1, "...", SocietyIdFormatterSecond.INSTANCE);
        // Same null handling as in signUpPatient, with SocietyIdFormatterSecond producing each id.
        if (societyIds == null) {
            societyIds = "";
        }
        String password = patient.getPassword();
        // Only the contact fields, society ids, password and communications flag come from the
        // patient, and the other text slots go as empty strings. The last argument is read from
        // AppConfig when this method runs.
        Single<Patient> updatePatient = serviceApi.updatePatient(id, "", "", "", "", "", addressOrEmpty, cityOrEmpty, postalCodeOrEmpty, provinceOrEmpty, emailOrEmpty, landlineOrEmpty, mobileOrEmpty, societyIds, password == null ? "" : password, "", Objects.equals(patient.getAcceptsCommunications(), Boolean.TRUE) ? 1 : 0, 1, AppConfig.getContactDataOnly());
        Single<Patient> result = updatePatient.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }
}
