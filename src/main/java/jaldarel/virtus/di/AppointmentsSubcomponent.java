/*
 * Dagger injector contract for BaseAppointmentFragment; its Builder is the factory that creates
 * it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.appointments.BaseAppointmentFragment;

public interface AppointmentsSubcomponent extends dagger.android.AndroidInjector<BaseAppointmentFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<BaseAppointmentFragment> {
   }
}
