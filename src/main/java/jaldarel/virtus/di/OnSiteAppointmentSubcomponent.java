/*
 * Dagger injector contract for OnSiteAppointmentFragment; its Builder is the factory that creates
 * it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.appointments.OnSiteAppointmentFragment;

public interface OnSiteAppointmentSubcomponent extends dagger.android.AndroidInjector<OnSiteAppointmentFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<OnSiteAppointmentFragment> {
   }
}
