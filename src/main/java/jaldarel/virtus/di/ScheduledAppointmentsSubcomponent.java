package jaldarel.virtus.di;

import jaldarel.virtus.view.appointments.ScheduledAppointmentsFragment;

/**
 * Injector for ScheduledAppointmentsFragment; the Builder creates one for each instance.
 */
public interface ScheduledAppointmentsSubcomponent extends g.a.b<ScheduledAppointmentsFragment> {
   public interface Builder extends g.a.b.a<ScheduledAppointmentsFragment> {
   }
}
