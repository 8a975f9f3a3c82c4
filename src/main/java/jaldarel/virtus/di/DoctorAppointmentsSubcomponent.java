/*
 * Dagger injector contract for DoctorAppointmentsFragment; its Builder is the factory that creates
 * it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.doctor.DoctorAppointmentsFragment;

public interface DoctorAppointmentsSubcomponent extends dagger.android.AndroidInjector<DoctorAppointmentsFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<DoctorAppointmentsFragment> {
   }
}
