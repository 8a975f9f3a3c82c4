package jaldarel.virtus.repository.appointment;

import jaldarel.virtus.model.Appointment;
import jaldarel.virtus.navigation.AppConfig;
import jaldarel.virtus.network.ServiceApi;
import jaldarel.virtus.response.ErrorBoolResponse;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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
     * subscribeOn(...) picks where the request runs and observeOn(...) where results are delivered; keeping both
     * keeps callers off the request thread.
     */
    public final Single<ErrorBoolResponse> deleteAppointment(long appointmentId) {
        Single<ErrorBoolResponse> deleteAppointment = this.serviceApi.deleteAppointment(appointmentId);
        Single<ErrorBoolResponse> result = deleteAppointment.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    /**
     * doctorId is an int here while other ids are long; the extra parameter comes from AppConfig.
     */
    public final Single<Appointment> createAppointment(long societyId, long sourceId, String date, String time,
            long specialtyId, int doctorId, long userId) {
        Single<Appointment> createAppointment = this.serviceApi.createAppointment(societyId, sourceId, date, time,
                specialtyId, AppConfig.getAppointmentMinutes(), doctorId, userId);
        Single<Appointment> result = createAppointment.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    public final Single<ArrayList<Appointment>> getDoctorAppointments(long doctorId, String date) {
        Single<ArrayList<Appointment>> doctorAppointmentsByDate = this.serviceApi.getDoctorAppointmentsByDate(doctorId,
                date);
        Single<ArrayList<Appointment>> result = doctorAppointmentsByDate.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    public final Single<ArrayList<Appointment>> getPatientAppointments(long patientId) {
        Single<ArrayList<Appointment>> appointmentsByPatient = this.serviceApi.getPatientAppointments(patientId);
        Single<ArrayList<Appointment>> result = appointmentsByPatient.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    /**
     * The online flag goes to the API as 1 or 0 rather than as a boolean.
     */
    public final Single<ArrayList<Appointment>> searchAppointments(long sourceId, long userId, String date, String time,
            long specialtyId, long doctorId, long societyId, boolean isOnline) {
        Single<ArrayList<Appointment>> appointmentSearch = this.serviceApi.searchAppointments(sourceId, userId, date,
                time, specialtyId, doctorId, societyId, isOnline ? 1 : 0);
        Single<ArrayList<Appointment>> result = appointmentSearch.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }
}
