/*
 * Runs each appointment, area and doctor request as a repository Single, subscribed with a pair of
 * local handler classes, one for the value and one for the error, each wrapped in a
 * Function1Consumer. A value travels from the handler's invoke through a static on* method into a
 * private post method that clears a busy flag and sets one MutableLiveData. All request methods
 * except createAppointment are gated by the base class's startLoading; creation is gated by its
 * own creating flag instead. Every subscription joins the base class's CompositeDisposable, so
 * disposing it stops pending deliveries.
 */
package jaldarel.virtus.view.appointments;

import androidx.lifecycle.MutableLiveData;

import jaldarel.virtus.base.BaseViewModel;
import jaldarel.virtus.util.DateFormatter;
import jaldarel.virtus.model.Appointment;
import jaldarel.virtus.model.DoctorPlaceholder;
import jaldarel.virtus.model.SpecialtyPlaceholder;
import jaldarel.virtus.repository.appointment.AppointmentRepository;
import jaldarel.virtus.doctor.SpecialtyRepository;
import jaldarel.virtus.response.ErrorBoolResponse;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Date;

/**
 * Exposes appointment, area and doctor results as LiveData streams. Each load call sends one
 * repository request and puts the result on exactly one stream. Failures go to handleFailure, except
 * doctor lookups, which go to handleDoctorError.
 */
public final class AppointmentsViewModel extends BaseViewModel {
   
   /**
    * Source of the create, delete, search, patient-list and doctor-by-date requests; every method
    * below that touches appointments goes through it.
    */
   private final AppointmentRepository appointmentRepository;

   
   /**
    * Receives the Appointment returned by a successful createAppointment; a failed creation leaves
    * it unchanged.
    */
   private final MutableLiveData<Appointment> createdAppointment;

   
   /**
    * Only ever set to true; a refused deletion goes to the error message instead, so observers
    * never see false here from this class.
    */
   private final MutableLiveData<Boolean> appointmentDeleted;

   
   /**
    * Shared by searchAppointments, loadAppointments and loadAppointmentsByDate, so the latest list
    * to arrive replaces the previous one whichever call produced it.
    */
   private final MutableLiveData<ArrayList<Appointment>> appointments;

   
   /**
    * Filled by loadAreas with the list from the repository's getAreas.
    */
   private final MutableLiveData<ArrayList<SpecialtyPlaceholder>> areas;

   
   /**
    * Holds either the list from loadDoctors or, after a failed lookup, an empty list.
    */
   private final MutableLiveData<ArrayList<DoctorPlaceholder>> doctors;

   
   /**
    * Serves both the getAreas and the getDoctors requests.
    */
   private final SpecialtyRepository doctorRepository;

   
   /**
    * Busy flag for createAppointment only, separate from the base loading flag; it starts with no
    * value, which the guard in createAppointment accepts like false.
    */
   private final MutableLiveData<Boolean> creating;

   
   /**
    * Returns the MutableLiveData itself, as do the other getters, so a caller can both observe it
    * and set it.
    */
   public final MutableLiveData<Boolean> getCreating() {
      return this.creating;
   }

   
   /**
    * checkNotNullParameter throws at construction if either repository is null. Every stream
    * starts with no value, so getValue() returns null until the first result or flag is set.
    */
   public AppointmentsViewModel(SpecialtyRepository doctorRepository, AppointmentRepository appointmentRepository) {
      super();
      Intrinsics.checkNotNullParameter(doctorRepository, "doctorRepository");
      Intrinsics.checkNotNullParameter(appointmentRepository, "appointmentRepository");
      this.doctorRepository = doctorRepository;
      this.appointmentRepository = appointmentRepository;
      this.areas = new MutableLiveData();
      this.doctors = new MutableLiveData();
      this.appointments = new MutableLiveData();
      this.appointmentDeleted = new MutableLiveData();
      this.createdAppointment = new MutableLiveData();
      this.creating = new MutableLiveData();
   }

   
   public final MutableLiveData<Appointment> getCreatedAppointment() {
      return this.createdAppointment;
   }

   
   public final MutableLiveData<Boolean> getAppointmentDeleted() {
      return this.appointmentDeleted;
   }

   
   public final MutableLiveData<ArrayList<Appointment>> getAppointments() {
      return this.appointments;
   }

   
   public final MutableLiveData<ArrayList<SpecialtyPlaceholder>> getAreas() {
      return this.areas;
   }

   
   public final MutableLiveData<ArrayList<DoctorPlaceholder>> getDoctors() {
      return this.doctors;
   }

   /**
    * When startLoading returns false this returns at once, without sending a request or touching
    * any stream; the same gate guards every loader except createAppointment.
    */
   public final void loadAreas() {
      if (this.startLoading()) {
         CompositeDisposable disposables = this.getDisposables();
         Single request = this.doctorRepository.getAreas();
         // Kotlin function references bound to this view model's result and failure handlers
         final class AreasResultHandler extends FunctionReferenceImpl implements Function1 {
            AreasResultHandler(AppointmentsViewModel viewModel) {
               // Arity 1, bound to this view model as the receiver; the name and signature strings
               // only describe the reference, and what actually runs is fixed by the invoke bodies
               // below.
               super(1, viewModel, AppointmentsViewModel.class, "handleAreasResult", "handleAreasResult(Ljava/util/ArrayList;)V", 0);
            }

            /**
             * Untyped entry point used by Function1Consumer: it casts to the list type and returns
             * Unit.INSTANCE, the non-null result the consumer's null check requires.
             */
            @Override
            public Object invoke(Object value) {
               invoke((ArrayList) value);
               return Unit.INSTANCE;
            }

            public final void invoke(ArrayList<SpecialtyPlaceholder> p1) {
               Intrinsics.checkNotNullParameter(p1, "p1");
               // receiver is the view model passed to the constructor; the static hop reaches the
               // private postAreas, which clears loading and publishes the list.
               AppointmentsViewModel.onAreasLoaded((AppointmentsViewModel) receiver, p1);
            }
         }
         final class AreasFailureHandler extends FunctionReferenceImpl implements Function1 {
            AreasFailureHandler(AppointmentsViewModel viewModel) {
               super(1, viewModel, AppointmentsViewModel.class, "handleFailure", "handleFailure(Ljava/lang/Throwable;)V", 0);
            }

            @Override
            public Object invoke(Object value) {
               invoke((Throwable) value);
               return Unit.INSTANCE;
            }

            public final void invoke(Throwable p1) {
               Intrinsics.checkNotNullParameter(p1, "p1");
               AppointmentsViewModel.onFailure((AppointmentsViewModel) receiver, p1);
            }
         }
         // The first consumer gets the success value and the second the error; adding the
         // subscription to the shared CompositeDisposable lets it be disposed together with the
         // view model's other requests.
         disposables.add(request.subscribe(new Function1Consumer(new AreasResultHandler(this)), new Function1Consumer(new AreasFailureHandler(this))));
      }

   }

   /**
    * Sent only when startLoading returns true; the id goes to the repository unchanged.
    */
   public final void deleteAppointment(long appointmentId) {
      if (this.startLoading()) {
         CompositeDisposable disposables = this.getDisposables();
         Single request = this.appointmentRepository.deleteAppointment(appointmentId);
         final class DeleteResultHandler extends FunctionReferenceImpl implements Function1 {
            DeleteResultHandler(AppointmentsViewModel viewModel) {
               super(1, viewModel, AppointmentsViewModel.class, "handleDeleteAppointmentResult",
                       "handleDeleteAppointmentResult(Lddoers/virtus/service/response/WsResponse;)V", 0);
            }

            @Override
            public Object invoke(Object value) {
               invoke((ErrorBoolResponse) value);
               return Unit.INSTANCE;
            }

            public final void invoke(ErrorBoolResponse p1) {
               Intrinsics.checkNotNullParameter(p1, "p1");
               // Leads to postDeleteResult, which checks the response's result flag before
               // reporting success.
               AppointmentsViewModel.onDeleteResult((AppointmentsViewModel) receiver, p1);
            }
         }
         final class DeleteFailureHandler extends FunctionReferenceImpl implements Function1 {
            DeleteFailureHandler(AppointmentsViewModel viewModel) {
               super(1, viewModel, AppointmentsViewModel.class, "handleFailure", "handleFailure(Ljava/lang/Throwable;)V", 0);
            }

            @Override
            public Object invoke(Object value) {
               invoke((Throwable) value);
               return Unit.INSTANCE;
            }

            public final void invoke(Throwable p1) {
               Intrinsics.checkNotNullParameter(p1, "p1");
               AppointmentsViewModel.onFailure((AppointmentsViewModel) receiver, p1);
            }
         }
         disposables.add(request.subscribe(new Function1Consumer(new DeleteResultHandler(this)), new Function1Consumer(new DeleteFailureHandler(this))));
      }

   }

   /**
    * date and time must be non-null strings; the ids and type are passed to the repository
    * unchanged and are not checked here.
    */
   public final void createAppointment(long patientId, long doctorId, String date, String time, long areaId, int type, long scheduleId) {
      Intrinsics.checkNotNullParameter(date, "date");
      Intrinsics.checkNotNullParameter(time, "time");
      Boolean creatingNow = this.creating.getValue();
      // Only one creation request at a time; the flag is cleared when the request succeeds or fails
      if (Intrinsics.areEqual(creatingNow, false) || this.creating.getValue() == null) {
         // Set before the request is built, so a repeat call made before the answer arrives finds
         // true and returns without sending anything.
         this.creating.setValue(true);
         CompositeDisposable disposables = this.getDisposables();
         Single request = this.appointmentRepository.createAppointment(patientId, doctorId, date, time, areaId, type, scheduleId);
         final class CreateResultHandler extends FunctionReferenceImpl implements Function1 {
            CreateResultHandler(AppointmentsViewModel viewModel) {
               super(1, viewModel, AppointmentsViewModel.class, "handleCreateAppointmentResult",
                       "handleCreateAppointmentResult(Lddoers/virtus/model/Appointment;)V", 0);
            }

            @Override
            public Object invoke(Object value) {
               invoke((Appointment) value);
               return Unit.INSTANCE;
            }

            public final void invoke(Appointment appointment) {
               // Goes to postCreatedAppointment, which clears creating and publishes the new
               // appointment; the base loading flag is not touched on this path.
               AppointmentsViewModel.onCreateResult((AppointmentsViewModel) receiver, appointment);
            }
         }
         final class CreateFailureHandler extends FunctionReferenceImpl implements Function1 {
            CreateFailureHandler(AppointmentsViewModel viewModel) {
               super(1, viewModel, AppointmentsViewModel.class, "handleFailure", "handleFailure(Ljava/lang/Throwable;)V", 0);
            }

            @Override
            public Object invoke(Object value) {
               invoke((Throwable) value);
               return Unit.INSTANCE;
            }

            public final void invoke(Throwable p1) {
               // After this check creating is reset before the error is passed on, because
               // postCreatedAppointment, the only other place that clears it, does not run on
               // failure; without the reset every later create call would be refused.
               Intrinsics.checkNotNullParameter(p1, "p1");
               ((AppointmentsViewModel) receiver).creating.setValue(false);
               AppointmentsViewModel.onFailure((AppointmentsViewModel) receiver, p1);
            }
         }
         disposables.add(request.subscribe(new Function1Consumer(new CreateResultHandler(this)), new Function1Consumer(new CreateFailureHandler(this))));
      }

   }

   /**
    * date and time must be non-null; the ids and the reschedule flag are passed through unchanged,
    * and the result is handled exactly as in loadAppointments.
    */
   public final void searchAppointments(long patientId, long doctorId, String date, String time, long areaId, long appointmentId, long scheduleId, boolean reschedule) {
      Intrinsics.checkNotNullParameter(date, "date");
      Intrinsics.checkNotNullParameter(time, "time");
      if (this.startLoading()) {
         CompositeDisposable disposables = this.getDisposables();
         Single request = this.appointmentRepository.searchAppointments(patientId, doctorId, date, time, areaId, appointmentId, scheduleId, reschedule);
         final class SearchResultHandler extends FunctionReferenceImpl implements Function1 {
            SearchResultHandler(AppointmentsViewModel viewModel) {
               super(1, viewModel, AppointmentsViewModel.class, "handleAppointmentsResult",
                       "handleAppointmentsResult(Ljava/util/ArrayList;)V", 0);
            }

            @Override
            public Object invoke(Object value) {
               invoke((ArrayList) value);
               return Unit.INSTANCE;
            }

            public final void invoke(ArrayList<Appointment> p1) {
               Intrinsics.checkNotNullParameter(p1, "p1");
               AppointmentsViewModel.onAppointmentsLoaded((AppointmentsViewModel) receiver, p1);
            }
         }
         final class SearchFailureHandler extends FunctionReferenceImpl implements Function1 {
            SearchFailureHandler(AppointmentsViewModel viewModel) {
               super(1, viewModel, AppointmentsViewModel.class, "handleFailure", "handleFailure(Ljava/lang/Throwable;)V", 0);
            }

            @Override
            public Object invoke(Object value) {
               invoke((Throwable) value);
               return Unit.INSTANCE;
            }

            public final void invoke(Throwable p1) {
               Intrinsics.checkNotNullParameter(p1, "p1");
               AppointmentsViewModel.onFailure((AppointmentsViewModel) receiver, p1);
            }
         }
         disposables.add(request.subscribe(new Function1Consumer(new SearchResultHandler(this)), new Function1Consumer(new SearchFailureHandler(this))));
      }

   }

   /**
    * Only patientId is sent; the list and any failure follow the same handlers as
    * searchAppointments.
    */
   public final void loadAppointments(long patientId) {
      if (this.startLoading()) {
         CompositeDisposable disposables = this.getDisposables();
         Single request = this.appointmentRepository.getPatientAppointments(patientId);
         final class PatientAppointmentsResultHandler extends FunctionReferenceImpl implements Function1 {
            PatientAppointmentsResultHandler(AppointmentsViewModel viewModel) {
               super(1, viewModel, AppointmentsViewModel.class, "handleAppointmentsResult",
                       "handleAppointmentsResult(Ljava/util/ArrayList;)V", 0);
            }

            @Override
            public Object invoke(Object value) {
               invoke((ArrayList) value);
               return Unit.INSTANCE;
            }

            public final void invoke(ArrayList<Appointment> p1) {
               Intrinsics.checkNotNullParameter(p1, "p1");
               AppointmentsViewModel.onAppointmentsLoaded((AppointmentsViewModel) receiver, p1);
            }
         }
         final class PatientAppointmentsFailureHandler extends FunctionReferenceImpl implements Function1 {
            PatientAppointmentsFailureHandler(AppointmentsViewModel viewModel) {
               super(1, viewModel, AppointmentsViewModel.class, "handleFailure", "handleFailure(Ljava/lang/Throwable;)V", 0);
            }

            @Override
            public Object invoke(Object value) {
               invoke((Throwable) value);
               return Unit.INSTANCE;
            }

            public final void invoke(Throwable p1) {
               Intrinsics.checkNotNullParameter(p1, "p1");
               AppointmentsViewModel.onFailure((AppointmentsViewModel) receiver, p1);
            }
         }
         disposables.add(request.subscribe(new Function1Consumer(new PatientAppointmentsResultHandler(this)), new Function1Consumer(new PatientAppointmentsFailureHandler(this))));
      }

   }

   public final void loadAppointmentsByDate(long doctorId, Date date) {
      Intrinsics.checkNotNullParameter(date, "date");
      if (this.startLoading()) {
         CompositeDisposable disposables = this.getDisposables();
         // The repository receives text built by DateFormatter from the dd/MM/yyyy pattern, not
         // the Date itself, while doctorId is passed unchanged.
         Single request = this.appointmentRepository.getDoctorAppointments(doctorId, DateFormatter.format(date, "dd/MM/yyyy"));
         final class DateAppointmentsResultHandler extends FunctionReferenceImpl implements Function1 {
            DateAppointmentsResultHandler(AppointmentsViewModel viewModel) {
               super(1, viewModel, AppointmentsViewModel.class, "handleAppointmentsResult",
                       "handleAppointmentsResult(Ljava/util/ArrayList;)V", 0);
            }

            @Override
            public Object invoke(Object value) {
               invoke((ArrayList) value);
               return Unit.INSTANCE;
            }

            public final void invoke(ArrayList<Appointment> p1) {
               Intrinsics.checkNotNullParameter(p1, "p1");
               AppointmentsViewModel.onAppointmentsLoaded((AppointmentsViewModel) receiver, p1);
            }
         }
         final class DateAppointmentsFailureHandler extends FunctionReferenceImpl implements Function1 {
            DateAppointmentsFailureHandler(AppointmentsViewModel viewModel) {
               super(1, viewModel, AppointmentsViewModel.class, "handleFailure", "handleFailure(Ljava/lang/Throwable;)V", 0);
            }

            @Override
            public Object invoke(Object value) {
               invoke((Throwable) value);
               return Unit.INSTANCE;
            }

            public final void invoke(Throwable p1) {
               Intrinsics.checkNotNullParameter(p1, "p1");
               AppointmentsViewModel.onFailure((AppointmentsViewModel) receiver, p1);
            }
         }
         disposables.add(request.subscribe(new Function1Consumer(new DateAppointmentsResultHandler(this)), new Function1Consumer(new DateAppointmentsFailureHandler(this))));
      }

   }

   public final void loadDoctors(long areaId, long patientId, AppointmentType type) {
      Intrinsics.checkNotNullParameter(type, "type");
      if (this.startLoading()) {
         CompositeDisposable disposables = this.getDisposables();
         // ordinal() is the constant's position in AppointmentType's declaration, so the first
         // declared constant sends 0 and the second 1; reordering the constants changes what
         // getDoctors receives.
         Single request = this.doctorRepository.getDoctors(areaId, patientId, type.ordinal());
         final class DoctorsResultHandler extends FunctionReferenceImpl implements Function1 {
            DoctorsResultHandler(AppointmentsViewModel viewModel) {
               super(1, viewModel, AppointmentsViewModel.class, "handleDoctorsResult", "handleDoctorsResult(Ljava/util/ArrayList;)V", 0);
            }

            @Override
            public Object invoke(Object value) {
               invoke((ArrayList) value);
               return Unit.INSTANCE;
            }

            public final void invoke(ArrayList<DoctorPlaceholder> p1) {
               Intrinsics.checkNotNullParameter(p1, "p1");
               AppointmentsViewModel.onDoctorsLoaded((AppointmentsViewModel) receiver, p1);
            }
         }
         final class DoctorErrorHandler extends FunctionReferenceImpl implements Function1 {
            DoctorErrorHandler(AppointmentsViewModel viewModel) {
               super(1, viewModel, AppointmentsViewModel.class, "handleDoctorError", "handleDoctorError(Ljava/lang/Throwable;)V", 0);
            }

            @Override
            public Object invoke(Object value) {
               invoke((Throwable) value);
               return Unit.INSTANCE;
            }

            public final void invoke(Throwable p1) {
               // No static hop here: handleDoctorError is public and is called directly on the
               // receiver, so the base handleFailure is not reached for doctor lookups.
               Intrinsics.checkNotNullParameter(p1, "p1");
               ((AppointmentsViewModel) receiver).handleDoctorError(p1);
            }
         }
         // Both handlers publish to doctors, so observers receive a list on success and on failure
         // alike.
         disposables.add(request.subscribe(new Function1Consumer(new DoctorsResultHandler(this)), new Function1Consumer(new DoctorErrorHandler(this))));
      }

   }

   // A failed doctor lookup yields an empty list instead of an error message
   public final void handleDoctorError(Throwable failure) {
      // Throws if failure is null, before loading or doctors are touched.
      Intrinsics.checkNotNullParameter(failure, "failure");
      // Loading is cleared here because this path skips handleFailure. Observers of doctors get an
      // empty list in place of any earlier one.
      this.getLoading().setValue(false);
      this.doctors.setValue(new ArrayList<>());
   }

   /**
    * Clears loading before publishing, so an observer reacting to the new list already sees
    * loading as false; setValue is LiveData's main-thread setter, so these post methods expect
    * results to arrive on the main thread.
    */
   private final void postAppointments(ArrayList<Appointment> list) {
      this.getLoading().setValue(false);
      this.appointments.setValue(list);
   }

   /**
    * Same order as postAppointments: loading false first, then the area list.
    */
   private final void postAreas(ArrayList<SpecialtyPlaceholder> list) {
      this.getLoading().setValue(false);
      this.areas.setValue(list);
   }

   /**
    * Resets creating rather than loading, matching the guard in createAppointment; once creating
    * is false the next call is accepted.
    */
   private final void postCreatedAppointment(Appointment appointment) {
      this.creating.setValue(false);
      this.createdAppointment.setValue(appointment);
   }

   /**
    * Any result other than true counts as failure: the response's error text goes to errorMessage
    * and appointmentDeleted is left unchanged.
    */
   private final void postDeleteResult(ErrorBoolResponse response) {
      this.getLoading().setValue(false);
      if (Intrinsics.areEqual(response.getResult(), true)) {
         this.appointmentDeleted.setValue(true);
      } else {
         this.getErrorMessage().setValue(response.getError());
      }

   }

   /**
    * Clears loading, then sets doctors; handleDoctorError does the same with an empty list.
    */
   private final void postDoctors(ArrayList<DoctorPlaceholder> list) {
      this.getLoading().setValue(false);
      this.doctors.setValue(list);
   }
   /**
    * These static methods are what the handler classes call with their bound receiver; each
    * forwards to the matching private method without further checks.
    */
   public static final void onAppointmentsLoaded(AppointmentsViewModel viewModel, ArrayList list) {
      viewModel.postAppointments(list);
   }
   public static final void onAreasLoaded(AppointmentsViewModel viewModel, ArrayList list) {
      viewModel.postAreas(list);
   }
   public static final void onCreateResult(AppointmentsViewModel viewModel, Appointment appointment) {
      viewModel.postCreatedAppointment(appointment);
   }
   public static final void onDeleteResult(AppointmentsViewModel viewModel, ErrorBoolResponse response) {
      viewModel.postDeleteResult(response);
   }
   public static final void onDoctorsLoaded(AppointmentsViewModel viewModel, ArrayList list) {
      viewModel.postDoctors(list);
   }
   /**
    * Reached from the failure handlers of areas, delete, create, search and both appointment
    * loaders; the create path clears creating before calling it.
    */
   public static final void onFailure(AppointmentsViewModel viewModel, Throwable error) {
      viewModel.handleFailure(error);
   }
}
