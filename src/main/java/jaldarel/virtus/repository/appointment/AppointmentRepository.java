package jaldarel.virtus.repository.appointment;

import jaldarel.virtus.model.Appointment;
import jaldarel.virtus.navigation.AppConfig;
import jaldarel.virtus.network.ServiceApi;
import jaldarel.virtus.response.ErrorBoolResponse;

import java.util.ArrayList;

/**
 * Every call subscribes on one scheduler and delivers on another, so callers get results on the
 * same thread setup.
 */
public final class AppointmentRepository {
    private final ServiceApi serviceApi;

    public AppointmentRepository(ServiceApi serviceApi) {
        this.serviceApi = serviceApi;
    }

    /**
     * l(...) picks where the request runs and e(...) where results are delivered; keeping both
     * keeps callers off the request thread.
     */
    public final h.b.e_2<ErrorBoolResponse> deleteAppointment(long appointmentId) {
        h.b.e_2<ErrorBoolResponse> deleteAppointment = this.serviceApi.deleteAppointment(appointmentId);
        h.b.e_2<ErrorBoolResponse> result = deleteAppointment.l(h.b.p.a.a()).e(h.b.j.b.a.a());
        return result;
    }

    /**
     * doctorId is an int here while other ids are long; the extra parameter comes from AppConfig.
     */
    public final h.b.e_2<Appointment> createAppointment(long societyId, long sourceId, String date, String time,
            long specialtyId, int doctorId, long userId) {
        h.b.e_2<Appointment> createAppointment = this.serviceApi.createAppointment(societyId, sourceId, date, time,
                specialtyId, AppConfig.appointmentParameter(), doctorId, userId);
        h.b.e_2<Appointment> result = createAppointment.l(h.b.p.a.a()).e(h.b.j.b.a.a());
        return result;
    }

    public final h.b.e_2<ArrayList<Appointment>> getDoctorAppointments(long doctorId, String date) {
        h.b.e_2<ArrayList<Appointment>> doctorAppointmentsByDate = this.serviceApi.getDoctorAppointmentsByDate(doctorId,
                date);
        h.b.e_2<ArrayList<Appointment>> result = doctorAppointmentsByDate.l(h.b.p.a.a()).e(h.b.j.b.a.a());
        return result;
    }

    public final h.b.e_2<ArrayList<Appointment>> getPatientAppointments(long patientId) {
        h.b.e_2<ArrayList<Appointment>> appointmentsByPatient = this.serviceApi.getPatientAppointments(patientId);
        h.b.e_2<ArrayList<Appointment>> result = appointmentsByPatient.l(h.b.p.a.a()).e(h.b.j.b.a.a());
        return result;
    }

    /**
     * The online flag goes to the API as 1 or 0 rather than as a boolean.
     */
    public final h.b.e_2<ArrayList<Appointment>> searchAppointments(long sourceId, long userId, String date, String time,
            long specialtyId, long doctorId, long societyId, boolean isOnline) {
        h.b.e_2<ArrayList<Appointment>> appointmentSearch = this.serviceApi.searchAppointments(sourceId, userId, date,
                time, specialtyId, doctorId, societyId, isOnline ? 1 : 0);
        h.b.e_2<ArrayList<Appointment>> result = appointmentSearch.l(h.b.p.a.a()).e(h.b.j.b.a.a());
        return result;
    }
}
