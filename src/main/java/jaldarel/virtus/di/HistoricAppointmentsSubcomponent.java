/*
 * Dagger injector contract for HistoricAppointmentsFragment; its Builder is the factory that
 * creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.appointments.HistoricAppointmentsFragment;

public interface HistoricAppointmentsSubcomponent extends dagger.android.AndroidInjector<HistoricAppointmentsFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<HistoricAppointmentsFragment> {
   }
}
