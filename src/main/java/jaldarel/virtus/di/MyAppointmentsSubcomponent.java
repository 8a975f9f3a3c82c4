package jaldarel.virtus.di;

import jaldarel.virtus.view.appointments.MyAppointmentsFragment;

/**
 * Injector for MyAppointmentsFragment; the Builder creates one for each instance.
 */
public interface MyAppointmentsSubcomponent extends g.a.b<MyAppointmentsFragment> {
   public interface Builder extends g.a.b.a<MyAppointmentsFragment> {
   }
}
