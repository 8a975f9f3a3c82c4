/*
 * Dagger injector contract for ScheduledAppointmentsFragment; its Builder is the factory that
 * creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.appointments.ScheduledAppointmentsFragment;

public interface ScheduledAppointmentsSubcomponent extends dagger.android.AndroidInjector<ScheduledAppointmentsFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<ScheduledAppointmentsFragment> {
   }
}
