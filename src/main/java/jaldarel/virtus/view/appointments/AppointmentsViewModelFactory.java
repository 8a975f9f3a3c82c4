package jaldarel.virtus.view.appointments;

import jaldarel.virtus.repository.appointment.AppointmentRepository;
import jaldarel.virtus.doctor.SpecialtyRepository;

import javax.inject.Provider;

/**
 * Creates a new AppointmentsViewModel on every get(). It asks both providers for their
 * repositories on each call rather than holding instances. Constructor and create take the
 * doctor provider first and the appointment provider second.
 */
public final class AppointmentsViewModelFactory implements Provider {
   private final Provider<AppointmentRepository> appointmentRepositoryProvider;
   private final Provider<SpecialtyRepository> doctorRepositoryProvider;

   public AppointmentsViewModelFactory(Provider<SpecialtyRepository> doctorRepositoryProvider, Provider<AppointmentRepository> appointmentRepositoryProvider) {
      this.doctorRepositoryProvider = doctorRepositoryProvider;
      this.appointmentRepositoryProvider = appointmentRepositoryProvider;
   }

   public static AppointmentsViewModelFactory create(Provider<SpecialtyRepository> doctorRepositoryProvider, Provider<AppointmentRepository> appointmentRepositoryProvider) {
      return new AppointmentsViewModelFactory(doctorRepositoryProvider, appointmentRepositoryProvider);
   }

   public static AppointmentsViewModel newInstance(SpecialtyRepository doctorRepository, AppointmentRepository appointmentRepository) {
      return new AppointmentsViewModel(doctorRepository, appointmentRepository);
   }

   @Override
   public AppointmentsViewModel get() {
      return newInstance(this.doctorRepositoryProvider.get(), this.appointmentRepositoryProvider.get());
   }
}
