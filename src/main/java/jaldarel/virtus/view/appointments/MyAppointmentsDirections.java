/*
 * Wraps two navigation action ids from the generated R class, leading from the my-appointments
 * fragment to the historic and to the scheduled appointments fragments, as NavDirections without
 * arguments.
 */
package jaldarel.virtus.view.appointments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import jaldarel.virtus.R;

public class MyAppointmentsDirections {
   public static NavDirections toHistoricAppointments() {
      return new ActionOnlyNavDirections(R.id.action_myAppointmentsFragment_to_historicAppointmentsFragment);
   }

   public static NavDirections toScheduledAppointments() {
      return new ActionOnlyNavDirections(R.id.action_myAppointmentsFragment_to_scheduledAppointmentsFragment);
   }
}
