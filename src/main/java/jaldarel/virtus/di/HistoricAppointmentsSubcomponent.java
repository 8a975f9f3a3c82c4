package jaldarel.virtus.di;

import jaldarel.virtus.view.appointments.HistoricAppointmentsFragment;

/**
 * Injector for HistoricAppointmentsFragment; the Builder creates one for each instance.
 */
public interface HistoricAppointmentsSubcomponent extends g.a.b<HistoricAppointmentsFragment> {
   public interface Builder extends g.a.b.a<HistoricAppointmentsFragment> {
   }
}
