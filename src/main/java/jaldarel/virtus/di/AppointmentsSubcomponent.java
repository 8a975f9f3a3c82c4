package jaldarel.virtus.di;

import jaldarel.virtus.view.appointments.BaseAppointmentFragment;

/**
 * Injector typed on BaseAppointmentFragment; the Builder creates one for each instance.
 */
public interface AppointmentsSubcomponent extends g.a.b<BaseAppointmentFragment> {
   public interface Builder extends g.a.b.a<BaseAppointmentFragment> {
   }
}
