/*
 * Supplies the online booking screen on top of BaseAppointmentFragment by giving its icon, title
 * and the ONLINE type. Confirming gathers the stored patient's id together with the service, date,
 * time and doctor selected through the base class and hands them, plus the type's ordinal, to the
 * shared AppointmentsViewModel, which creates the appointment. Looked-up views are kept in a map
 * by id that onDestroyView empties, so cached views never outlive their hierarchy.
 */
package jaldarel.virtus.view.appointments;

import android.content.Context;
import android.view.View;

import jaldarel.virtus.R;
import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.navigation.AppConfig;
import jaldarel.virtus.model.Patient;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class OnlineAppointmentFragment extends BaseAppointmentFragment {
    /**
     * Built lazily on the first lookup; keys are view ids.
     */
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so a recreated view is searched afresh instead of reusing stale
        // views.
        clearFindViewByIdCache();
    }

    @Override
    public void clearFindViewByIdCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Looks a view up once by id and keeps it for later calls
    @Override
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // Ids that are not found store null, which counts as a miss, so they are looked up again
        // on the next call.
        if (view == null) {
            View root = getView();
            // With no view yet, or after it was destroyed, the method returns null and caches
            // nothing.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_virtus_doc;
    }

    @Override
    public String getTitle() {
        String title = getString(R.string.new_appointment_online_abbbr);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.new_appointment_online_abbbr)");

        return title;
    }

    @Override
    public AppointmentType getAppointmentType() {
        return AppointmentType.ONLINE;
    }

    @Override
    public void onConfirmClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");

        ServiceLocator.AppServices appServices = ServiceLocator.Companion;

        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");

        Patient patient = appServices.getInstance(context).getPatient();

        AppointmentsViewModel viewModel = getViewModel();

        // Any null value here makes checkNotNull throw NullPointerException, so every selection
        // and a stored patient id must exist before confirming.
        Long patientId = patient.getId();
        Intrinsics.checkNotNull(patientId);
        long patientIdValue = patientId;
        Long serviceId = getServiceId();
        Intrinsics.checkNotNull(serviceId);
        long serviceIdValue = serviceId;
        String date = getSelectedDate();
        Intrinsics.checkNotNull(date);
        String time = getSelectedTime();
        Intrinsics.checkNotNull(time);
        Long doctorId = getDoctorId();
        Intrinsics.checkNotNull(doctorId);
        // The ordinal sent is 1 for ONLINE.
        viewModel.createAppointment(patientIdValue, serviceIdValue, date, time, doctorId, getAppointmentType().ordinal(), AppConfig.getCurrentTime());

    }

}
