package jaldarel.virtus.doctor;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import jaldarel.virtus.model.DoctorPlaceholder;
import jaldarel.virtus.model.SpecialtyPlaceholder;
import jaldarel.virtus.network.ServiceApi;

import java.util.ArrayList;

/**
 * Specialty (area) and doctor lists for booking; requests run on the io scheduler and deliver on
 * the main thread.
 */
public final class SpecialtyRepository {
    private final ServiceApi serviceApi;

    public SpecialtyRepository(ServiceApi serviceApi) {
        this.serviceApi = serviceApi;
    }

    public final Single<ArrayList<SpecialtyPlaceholder>> getAreas() {
        Single<ArrayList<SpecialtyPlaceholder>> areas = this.serviceApi.getAreas();
        // The request runs on the io scheduler, and the result and any error arrive on the main
        // thread.
        Single<ArrayList<SpecialtyPlaceholder>> result = areas.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    /**
     * typeOrdinal is the AppointmentType ordinal (0 on-site, 1 online): only doctors offering that
     * care type come back.
     */
    public final Single<ArrayList<DoctorPlaceholder>> getDoctors(long areaId, long patientId, int typeOrdinal) {
        // areaId, patientId and the type ordinal are passed unchanged as the areaId, patientId and
        // appointmentType query parameters.
        Single<ArrayList<DoctorPlaceholder>> doctors = this.serviceApi.getDoctors(areaId, patientId, typeOrdinal);
        Single<ArrayList<DoctorPlaceholder>> result = doctors.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }
}
