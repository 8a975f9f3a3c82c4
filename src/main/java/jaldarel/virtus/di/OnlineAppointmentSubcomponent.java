package jaldarel.virtus.di;

import jaldarel.virtus.view.appointments.OnlineAppointmentFragment;

/**
 * Injector for OnlineAppointmentFragment; the Builder creates one for each instance.
 */
public interface OnlineAppointmentSubcomponent extends g.a.b<OnlineAppointmentFragment> {
   public interface Builder extends g.a.b.a<OnlineAppointmentFragment> {
   }
}
