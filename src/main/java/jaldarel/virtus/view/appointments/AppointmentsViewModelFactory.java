package jaldarel.virtus.view.appointments;

import jaldarel.virtus.repository.appointment.AppointmentRepository;
import jaldarel.virtus.doctor.SpecialtyRepository;

/**
 * Creates a new AppointmentsViewModel on every get(). It asks both providers for their
 * repositories on each call rather than holding instances. Constructor and newInstance take the
 * doctor provider first and the appointment provider second.
 */
public final class AppointmentsViewModelFactory implements i.a.a {
   private final i.a.a<AppointmentRepository> appointmentRepositoryProvider;
   private final i.a.a<SpecialtyRepository> doctorRepositoryProvider;

   public AppointmentsViewModelFactory(i.a.a<SpecialtyRepository> doctorRepositoryProvider, i.a.a<AppointmentRepository> appointmentRepositoryProvider) {
      this.doctorRepositoryProvider = doctorRepositoryProvider;
      this.appointmentRepositoryProvider = appointmentRepositoryProvider;
   }

   public static AppointmentsViewModelFactory newInstance(i.a.a<SpecialtyRepository> doctorRepositoryProvider, i.a.a<AppointmentRepository> appointmentRepositoryProvider) {
      return new AppointmentsViewModelFactory(doctorRepositoryProvider, appointmentRepositoryProvider);
   }

   public static AppointmentsViewModel newViewModel(SpecialtyRepository doctorRepository, AppointmentRepository appointmentRepository) {
      return new AppointmentsViewModel(doctorRepository, appointmentRepository);
   }

   @Override
   public AppointmentsViewModel get() {
      return newViewModel(this.doctorRepositoryProvider.get(), this.appointmentRepositoryProvider.get());
   }
}
