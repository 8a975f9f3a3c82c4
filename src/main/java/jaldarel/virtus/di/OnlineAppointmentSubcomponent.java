/*
 * Dagger injector contract for OnlineAppointmentFragment; its Builder is the factory that creates
 * it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.appointments.OnlineAppointmentFragment;

public interface OnlineAppointmentSubcomponent extends dagger.android.AndroidInjector<OnlineAppointmentFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<OnlineAppointmentFragment> {
   }
}
