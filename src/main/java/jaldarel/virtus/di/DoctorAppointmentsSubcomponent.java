package jaldarel.virtus.di;

import jaldarel.virtus.view.doctor.DoctorAppointmentsFragment;

/**
 * Injector for DoctorAppointmentsFragment; the Builder creates one for each instance.
 */
public interface DoctorAppointmentsSubcomponent extends g.a.b<DoctorAppointmentsFragment> {
   public interface Builder extends g.a.b.a<DoctorAppointmentsFragment> {
   }
}
