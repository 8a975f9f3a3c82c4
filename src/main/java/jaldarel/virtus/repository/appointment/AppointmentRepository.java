/*
 * Appointment requests against ServiceApi: delete, create, list by doctor and date, list by
 * patient, and search. Each method passes its arguments on after small conversions. It returns the
 * API's Single set to run on the io scheduler and deliver on the Android main thread.
 */
package jaldarel.virtus.repository.appointment;

import jaldarel.virtus.model.Appointment;
import jaldarel.virtus.navigation.AppConfig;
import jaldarel.virtus.network.ServiceApi;
import jaldarel.virtus.response.ErrorBoolResponse;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public final class AppointmentRepository {
    /**
     * The only state, set once in the constructor.
     */
    private final ServiceApi serviceApi;

    public AppointmentRepository(ServiceApi serviceApi) {
        this.serviceApi = serviceApi;
    }

    /**
     * subscribeOn(...) picks where the request runs and observeOn(...) where results are delivered; keeping both
     * keeps callers off the request thread.
     */
    public final Single<ErrorBoolResponse> deleteAppointment(long appointmentId) {
        // The delete result arrives as an ErrorBoolResponse, with no mapping applied here.
        Single<ErrorBoolResponse> deleteAppointment = this.serviceApi.deleteAppointment(appointmentId);
        Single<ErrorBoolResponse> result = deleteAppointment.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    /**
     * appointmentType is an int here while the ids are long; the slot minutes come from AppConfig.
     */
    public final Single<Appointment> createAppointment(long patientId, long serviceId, String date, String time,
            long doctorId, int appointmentType, long confirmedAt) {
        // AppConfig.getAppointmentMinutes() is evaluated when createAppointment runs, not when the
        // Single is subscribed, so a later config change does not affect a Single already built.
        Single<Appointment> createAppointment = this.serviceApi.createAppointment(patientId, serviceId, date, time,
                doctorId, AppConfig.getAppointmentMinutes(), appointmentType, confirmedAt);
        Single<Appointment> result = createAppointment.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    /**
     * The date is passed on as the caller's string; this class applies no format to it.
     */
    public final Single<ArrayList<Appointment>> getDoctorAppointments(long doctorId, String date) {
        Single<ArrayList<Appointment>> doctorAppointmentsByDate = this.serviceApi.getDoctorAppointmentsByDate(doctorId,
                date);
        Single<ArrayList<Appointment>> result = doctorAppointmentsByDate.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    /**
     * Emits the API's list for one patient; nothing is filtered or sorted here.
     */
    public final Single<ArrayList<Appointment>> getPatientAppointments(long patientId) {
        Single<ArrayList<Appointment>> appointmentsByPatient = this.serviceApi.getPatientAppointments(patientId);
        Single<ArrayList<Appointment>> result = appointmentsByPatient.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    /**
     * The reschedule flag goes to the API as 1 or 0 rather than as a boolean.
     */
    public final Single<ArrayList<Appointment>> searchAppointments(long patientId, long doctorId, String date, String time,
            long areaId, long appointmentId, long scheduleId, boolean reschedule) {
        // All ids go through unchanged and only the boolean is converted; for example,
        // reschedule=false sends 0 as the last argument.
        Single<ArrayList<Appointment>> appointmentSearch = this.serviceApi.searchAppointments(patientId, doctorId, date,
                time, areaId, appointmentId, scheduleId, reschedule ? 1 : 0);
        Single<ArrayList<Appointment>> result = appointmentSearch.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }
}
