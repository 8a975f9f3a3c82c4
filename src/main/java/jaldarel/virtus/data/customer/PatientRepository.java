package jaldarel.virtus.data.customer;

import jaldarel.virtus.model.Appointment;
import jaldarel.virtus.model.Patient;
import jaldarel.virtus.model.Society;
import jaldarel.virtus.navigation.AppConfig;
import jaldarel.virtus.network.ServiceApi;
import jaldarel.virtus.response.ErrorBoolResponse;
import jaldarel.virtus.response.ErrorIntResponse;

import j.r.h_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Patient-side calls; every stream gets the same subscribe/observe scheduler pair as
 * AppointmentRepository.
 */
public final class PatientRepository {
    private final ServiceApi serviceApi;

    public PatientRepository(ServiceApi serviceApi) {
        this.serviceApi = serviceApi;
    }

    public final h.b.e_2<List<Appointment>> loginDoctor(String username, String password) {
        // mask 28 leaves the last three arguments at their default values
        h.b.e_2 doctorLogin = ServiceApi.DefaultImpls.loginDoctor(this.serviceApi, username, password, 0, 0L, 0, 28, null);
        h.b.e_2<List<Appointment>> result = doctorLogin.l(h.b.p.a.a()).e(h.b.j.b.a.a());
        return result;
    }

    public final h.b.e_2<Patient> loginPatient(String email, String password) {
        h.b.e_2<Patient> loginPatient = this.serviceApi.loginPatient(email, password);
        h.b.e_2<Patient> result = loginPatient.l(h.b.p.a.a()).e(h.b.j.b.a.a());
        return result;
    }

    /**
     * Null fields become "" so the API call never gets null text; the 1 before societyId is always
     * sent.
     */
    public final h.b.e_2<ErrorIntResponse> signUpPatient(Patient patient, int sourceId, long societyId) {
        ServiceApi serviceApi = this.serviceApi;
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
        String societyIds = societies == null ? null : h_2.B(societies, ",", null, null, 0, null, SocietyIdFormatter.INSTANCE, 30, null);
        if (societyIds == null) {
            societyIds = "";
        }
        String password = patient.getPassword();
        String passwordOrEmpty = password == null ? "" : password;
        String gender = patient.getGender();
        // acceptsCommunications is sent as 1 only for Boolean.TRUE; null and false both give 0.
        h.b.e_2<ErrorIntResponse> signUpPatient = serviceApi.signUpPatient(dniOrEmpty, sourceId, nameOrEmpty, surnamesOrEmpty, birthDateOrEmpty, addressOrEmpty, cityOrEmpty, postalCodeOrEmpty, provinceOrEmpty, emailOrEmpty, landlineOrEmpty, mobileOrEmpty, societyIds, passwordOrEmpty, gender == null ? "" : gender, Objects.equals(patient.getAcceptsCommunications(), Boolean.TRUE) ? 1 : 0, 1, societyId);
        h.b.e_2<ErrorIntResponse> result = signUpPatient.l(h.b.p.a.a()).e(h.b.j.b.a.a());
        return result;
    }

    public final h.b.e_2<ErrorBoolResponse> checkDatabaseConnection() {
        h.b.e_2<ErrorBoolResponse> databaseConnection = this.serviceApi.databaseConnection();
        h.b.e_2<ErrorBoolResponse> result = databaseConnection.l(h.b.p.a.a()).e(h.b.j.b.a.a());
        return result;
    }

    public final h.b.e_2<Patient> updatePassword(long userId, String password) {
        h.b.e_2<Patient> patientPassword = this.serviceApi.updatePassword(userId, password);
        h.b.e_2<Patient> result = patientPassword.l(h.b.p.a.a()).e(h.b.j.b.a.a());
        return result;
    }

    public final h.b.e_2<Patient> getPatient(long patientId) {
        h.b.e_2<Patient> patient = this.serviceApi.getPatient(patientId);
        h.b.e_2<Patient> result = patient.l(h.b.p.a.a()).e(h.b.j.b.a.a());
        return result;
    }

    /**
     * Only contact, address, society and password fields are sent; identity fields go as "".
     */
    public final h.b.e_2<Patient> updatePatient(Patient patient) {
        ServiceApi serviceApi = this.serviceApi;
        Long patientId = patient.getId();
        // Unboxing throws NullPointerException if the patient has no id.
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
        String societyIds = societies == null ? null : h_2.B(societies, ",", null, null, 0, null, SocietyIdFormatterSecond.INSTANCE, 30, null);
        if (societyIds == null) {
            societyIds = "";
        }
        String password = patient.getPassword();
        h.b.e_2<Patient> updatePatient = serviceApi.updatePatient(id, "", "", "", "", "", addressOrEmpty, cityOrEmpty, postalCodeOrEmpty, provinceOrEmpty, emailOrEmpty, landlineOrEmpty, mobileOrEmpty, societyIds, password == null ? "" : password, "", Objects.equals(patient.getAcceptsCommunications(), Boolean.TRUE) ? 1 : 0, 1, AppConfig.patientUpdateParameter());
        h.b.e_2<Patient> result = updatePatient.l(h.b.p.a.a()).e(h.b.j.b.a.a());
        return result;
    }
}
