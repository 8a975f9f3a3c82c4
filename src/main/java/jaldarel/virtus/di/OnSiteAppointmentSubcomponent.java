package jaldarel.virtus.di;

import jaldarel.virtus.view.appointments.OnSiteAppointmentFragment;

/**
 * Injector for OnSiteAppointmentFragment; the Builder creates one for each instance.
 */
public interface OnSiteAppointmentSubcomponent extends g.a.b<OnSiteAppointmentFragment> {
   public interface Builder extends g.a.b.a<OnSiteAppointmentFragment> {
   }
}
