/*
 * Supplies the in-person booking screen on top of BaseAppointmentFragment by giving its icon,
 * title and the PRESENCIAL type. On confirm it reads the stored patient's id and the service,
 * date, time and doctor chosen through the base class, and passes them with the type's ordinal to
 * the shared AppointmentsViewModel to create the appointment. A map caches views found by id and
 * is emptied in onDestroyView, so no entry outlives the view hierarchy it came from.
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

public final class OnSiteAppointmentFragment extends BaseAppointmentFragment {
   /**
    * Created on first lookup and keyed by view id.
    */
   private HashMap viewCache;

   @Override
   public void onDestroyView() {
       super.onDestroyView();
       // Emptied after super so a rebuilt view never gets views from the destroyed hierarchy.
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
       // A missing id stores null, which reads as a miss next time, so the lookup is simply
       // retried.
       if (view == null) {
           View root = getView();
           // Before onCreateView or after the view is destroyed there is no root, so nothing is
           // cached.
           if (root == null) {
               return null;
           }
           view = root.findViewById(id);
           viewCache.put(id, view);
       }
       return view;
   }

   @Override
   public int getIconResId() { return R.drawable.ic_plus; }

   @Override
   public String getTitle() {
        String title = getString(R.string.new_appointment_abbr);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.new_appointment_abbr)");

          return  title;
   }

   @Override
   public AppointmentType getAppointmentType() {
       return AppointmentType.PRESENCIAL;
   }

   @Override
   public void onConfirmClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");

       ServiceLocator.AppServices appServices = ServiceLocator.Companion;

       Context context = requireContext();
       Intrinsics.checkNotNullExpressionValue(context, "requireContext()");

       Patient patient = appServices.getInstance(context).getPatient();

       AppointmentsViewModel viewModel = getViewModel();

       // Each checkNotNull throws NullPointerException when a value is missing, so confirm only
       // works once the patient is stored and the service, date, time and doctor are all chosen.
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
       // The type is sent as its ordinal, 0 for PRESENCIAL.
       viewModel.createAppointment(patientIdValue, serviceIdValue, date, time, doctorId, getAppointmentType().ordinal(), AppConfig.getCurrentTime());

   }
}
