/*
 * Dagger injector contract for MyAppointmentsFragment; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.appointments.MyAppointmentsFragment;

public interface MyAppointmentsSubcomponent extends dagger.android.AndroidInjector<MyAppointmentsFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<MyAppointmentsFragment> {
   }
}
