/*
 * Dagger injector contract for NewDoctorAppointmentFragment; its Builder is the factory that
 * creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.doctorbooking.NewDoctorAppointmentFragment;

public interface FeatureSubcomponent extends dagger.android.AndroidInjector<NewDoctorAppointmentFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<NewDoctorAppointmentFragment> {
   }
}
