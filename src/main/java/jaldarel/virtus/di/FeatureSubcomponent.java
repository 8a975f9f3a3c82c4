package jaldarel.virtus.di;

import jaldarel.virtus.doctorbooking.NewDoctorAppointmentFragment;

/**
 * Injector for NewDoctorAppointmentFragment, which lives outside the di view packages.
 */
public interface FeatureSubcomponent extends g.a.b<NewDoctorAppointmentFragment> {
   public interface Builder extends g.a.b.a<NewDoctorAppointmentFragment> {
   }
}
