/*
 * Drives a chain of spinners. Loaded areas fill the specialty spinner, and choosing one resets
 * later choices and loads its doctors for getAppointmentType(). Choosing a doctor clears the
 * slots, and the search button asks for free slots on the typed date. Each render method swaps its
 * list field and spinner adapter together. Confirm starts disabled, turns on when a search returns
 * slots, and turns off when slots are cleared or while a booking is being created.
 */
package jaldarel.virtus.view.appointments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import jaldarel.virtus.R;
import jaldarel.virtus.adapter.TextSpinnerAdapter;
import jaldarel.virtus.base.BaseFragment;
import jaldarel.virtus.model.Appointment;
import jaldarel.virtus.model.DoctorPlaceholder;
import jaldarel.virtus.model.Patient;
import jaldarel.virtus.model.SpecialtyPlaceholder;
import jaldarel.virtus.navigation.AppNavigator;
import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.util.DateFormatter;
import jaldarel.virtus.util.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Date;

/**
 * Booking screen shared by the on-site and online screens: specialty, one of its doctors for the
 * screen's care type, a date and one of the doctor's free slots on it; the subclass sends the
 * booking. With an "appointment" argument it shows that appointment, read-only when "readOnly" is
 * set.
 */
public abstract class BaseAppointmentFragment extends BaseFragment {
   private AppointmentsViewModel viewModel;
   /**
    * The appointment from the arguments, or null for a new booking; its id is sent with each slot
    * search, together with reschedule set.
    */
   private Appointment appointment;
   /**
    * These three lists stay in step with their spinner adapters, so a selected position indexes
    * straight into them; each render replaces the list rather than changing it.
    */
   private ArrayList<SpecialtyPlaceholder> areas = new ArrayList<>();
   private ArrayList<DoctorPlaceholder> doctors = new ArrayList<>();
   private ArrayList<Appointment> slots = new ArrayList<>();
   /**
    * Id of the chosen specialty; it can be null when the chosen specialty has none, which blocks
    * searching.
    */
   private Long serviceId;
   private Long doctorId;
   /**
    * Trimmed date of the last search sent; editing the date field afterwards does not change it.
    */
   private String selectedDate;
   /**
    * Time of the chosen slot; cleared with the slots and set again when a search returns some.
    */
   private String selectedTime;

   public abstract int getIconResId();

   public abstract String getTitle();

   public abstract AppointmentType getAppointmentType();

   public abstract void onConfirmClicked(View view);

   public View findCachedViewById(int id) {
      return this.findCachedView(id);
   }

   public void clearFindViewByIdCache() {
      this.clearViewCache();
   }

   public final AppointmentsViewModel getViewModel() {
      AppointmentsViewModel viewModel = this.viewModel;
      if(viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      }

      return viewModel;
   }

   /**
    * These getters expose the current choice for onConfirmClicked; each may still be null if the
    * user hasn't reached that step.
    */
   public final Long getServiceId() {
      return this.serviceId;
   }

   public final Long getDoctorId() {
      return this.doctorId;
   }

   public final String getSelectedDate() {
      return this.selectedDate;
   }

   public final String getSelectedTime() {
      return this.selectedTime;
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_appointment;
   }

   /**
    * Falls back to 0 when ServiceLocator holds no patient or the patient has no id, and the
    * requests still go out with that 0.
    */
   private final long getPatientId() {
      Context context = this.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
      Patient patient = ServiceLocator.Companion.getInstance(context).getPatient();
      Long id = patient != null ? patient.getId() : null;
      return id != null ? id : 0L;
   }

   /**
    * Adapter and listener are swapped together, so a callback always indexes the list the spinner
    * now shows.
    */
   private final void setItems(int spinnerId, ArrayList<String> names, AdapterView.OnItemSelectedListener listener) {
      FragmentActivity activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      Spinner spinner = (Spinner)this.findCachedViewById(spinnerId);
      spinner.setAdapter(new TextSpinnerAdapter(activity, R.layout.item_spinner_text, R.id.tvText, names));
      spinner.setOnItemSelectedListener(listener);
   }

   /**
    * Disabling confirm here keeps a booking from being sent with a slot from an earlier search
    * once the doctor or search changes.
    */
   private final void clearSlots() {
      this.slots = new ArrayList<>();
      this.selectedTime = null;
      this.setItems(R.id.spinnerTime, new ArrayList<>(), null);
      ((Button)this.findCachedViewById(R.id.btnConfirm)).setEnabled(false);
   }

   private final void renderAreas(ArrayList<SpecialtyPlaceholder> areas) {
      this.areas = areas != null ? areas : new ArrayList<>();
      ArrayList<String> names = new ArrayList<>();
      for(SpecialtyPlaceholder area : this.areas) {
         names.add(area.getName());
      }

      // A Spinner reports its first item as selected once it has items, so the first specialty's
      // doctors load without a tap, and the first doctor is chosen the same way.
      this.setItems(R.id.spinnerSpecialty, names, new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            BaseAppointmentFragment.this.onAreaSelected(BaseAppointmentFragment.this.areas.get(position));
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
   }

   private final void onAreaSelected(SpecialtyPlaceholder area) {
      this.serviceId = area.getId();
      // Later choices are reset before loading, so a doctor or slot from the previous specialty
      // can't be booked under the new one.
      this.doctorId = null;
      this.renderDoctors(new ArrayList<>());
      this.clearSlots();
      // A specialty without an id still clears the doctor and slot spinners but loads no doctors.
      if(area.getId() != null) {
         this.getViewModel().loadDoctors(area.getId(), this.getPatientId(), this.getAppointmentType());
      }

   }

   private final void renderDoctors(ArrayList<DoctorPlaceholder> doctors) {
      this.doctors = doctors != null ? doctors : new ArrayList<>();
      ArrayList<String> names = new ArrayList<>();
      for(DoctorPlaceholder doctor : this.doctors) {
         names.add(doctor.getName());
      }

      this.setItems(R.id.spinnerDoctor, names, new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            BaseAppointmentFragment.this.doctorId = BaseAppointmentFragment.this.doctors.get(position).getId();
            // A new doctor invalidates the slots found for the previous one, so the user has to
            // search again.
            BaseAppointmentFragment.this.clearSlots();
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
   }

   /**
    * Searches the chosen doctor's free slots on the typed date; an appointment shown editable is
    * passed on to be moved.
    */
   private final void search(View view) {
      String date = ((EditText)this.findCachedViewById(R.id.etDate)).getText().toString();
      // Example: a date of only spaces, or no doctor chosen yet, shows the empty-fields notice and
      // sends nothing.
      if(this.doctorId != null && this.serviceId != null && date.trim().length() > 0) {
         // Slots are cleared before the request so the old list can't be confirmed while the new
         // one loads.
         this.clearSlots();
         this.selectedDate = date.trim();
         Appointment appointment = this.appointment;
         Long appointmentId = appointment != null ? appointment.getAppointmentId() : null;
         // The time goes empty so the whole day is searched, and the schedule id goes as 0; for a
         // new booking the appointment id is 0 and the last flag false.
         this.getViewModel().searchAppointments(this.getPatientId(), this.doctorId, this.selectedDate, "", this.serviceId, appointmentId != null ? appointmentId : 0L, 0L, appointment != null);
      } else {
         String title = this.getString(R.string.info);
         Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.info)");
         String message = this.getString(R.string.empty_fields);
         Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.empty_fields)");
         this.showMessageDialog(title, message);
      }

   }

   private final void renderSlots(ArrayList<Appointment> slots) {
      this.slots = slots != null ? slots : new ArrayList<>();
      ArrayList<String> times = new ArrayList<>();
      for(Appointment slot : this.slots) {
         times.add(slot.getTime());
      }

      this.setItems(R.id.spinnerTime, times, new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            BaseAppointmentFragment.this.selectedTime = BaseAppointmentFragment.this.slots.get(position).getTime();
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
      // An empty reply only shows a notice; confirm is not enabled here.
      if(this.slots.isEmpty()) {
         String title = this.getString(R.string.info);
         Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.info)");
         String message = this.getString(R.string.form_no_free_slots);
         Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.form_no_free_slots)");
         this.showMessageDialog(title, message);
      } else {
         // The first slot is taken at once, matching the spinner's own first selection, so confirm
         // can be enabled right away.
         this.selectedTime = this.slots.get(0).getTime();
         ((Button)this.findCachedViewById(R.id.btnConfirm)).setEnabled(true);
      }

   }

   /**
    * A booking the server answers with a false result shows its error; otherwise the screen
    * closes and the confirm dialog shows.
    */
   private final void renderCreated(Appointment appointment) {
      if(appointment != null) {
         // Only an explicit false result shows the server's error; a result of null or true counts
         // as a saved booking, and a null appointment is ignored.
         if(Intrinsics.areEqual(appointment.getResult(), Boolean.FALSE)) {
            this.showErrorDialog(appointment.getError());
         } else {
            String title = this.getTitle();
            String text = this.getString(R.string.new_appointment_saved);
            Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.new_appointment_saved)");
            String subtext = this.getString(R.string.new_appointment_subtext);
            NavController navController = FragmentKt.findNavController(this);
            // The booking screen is popped first, and the same NavController is then handed to
            // AppNavigator for the confirm dialog.
            navController.popBackStack();
            AppNavigator.instance.showConfirmDialog(navController, title, this.getIconResId(), R.raw.ok, text, subtext);
         }
      }

   }

   // One bar shows both the loads and a booking being sent.
   private final void renderProgress() {
      AppointmentsViewModel viewModel = this.getViewModel();
      View progressBar = this.findCachedViewById(R.id.progressBar);
      // Example: loading false and creating true still shows the bar; it hides only when neither
      // flag holds true, and a null flag counts as false.
      if(Intrinsics.areEqual(viewModel.getLoading().getValue(), Boolean.TRUE) || Intrinsics.areEqual(viewModel.getCreating().getValue(), Boolean.TRUE)) {
         ViewUtils.visible(progressBar);
      } else {
         ViewUtils.gone(progressBar);
      }

   }

   private final void renderAppointment(Appointment appointment, boolean readOnly) {
      TextView summary = (TextView)this.findCachedViewById(R.id.tvAppointment);
      summary.setText(this.getString(R.string.form_appointment_summary, appointment.getName(), appointment.getDoctorName(), appointment.getDate(), appointment.getTime()));
      ViewUtils.visible(summary);
      // Read-only hides the whole form and leaves only the summary; otherwise the form stays so a
      // new slot can be searched for.
      if(readOnly) {
         ViewUtils.gone(this.findCachedViewById(R.id.llForm));
      }

   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // The view model is scoped to this fragment, so it and its LiveData outlive a configuration
      // change of the fragment.
      AppointmentsViewModel viewModel = ViewModelProviders.of(this, this.getViewModelFactory()).get(AppointmentsViewModel.class);
      this.viewModel = viewModel;
      // Every observer is registered before loadAreas runs at the end, so the first results reach
      // the render methods.
      ViewUtils.observe(this, viewModel.getAreas(), areas -> {
         this.renderAreas(areas);
         return Unit.INSTANCE;
      });
      ViewUtils.observe(this, viewModel.getDoctors(), doctors -> {
         this.renderDoctors(doctors);
         return Unit.INSTANCE;
      });
      ViewUtils.observe(this, viewModel.getAppointments(), slots -> {
         this.renderSlots(slots);
         return Unit.INSTANCE;
      });
      ViewUtils.observe(this, viewModel.getCreatedAppointment(), appointment -> {
         this.renderCreated(appointment);
         return Unit.INSTANCE;
      });
      // After a booking attempt confirm comes back only if a slot is still chosen; while creating
      // it stays off.
      ViewUtils.observeLoading(this, viewModel.getCreating(), creating -> {
         ((Button)this.findCachedViewById(R.id.btnConfirm)).setEnabled(!Intrinsics.areEqual(creating, Boolean.TRUE) && this.selectedTime != null);
         this.renderProgress();
         return Unit.INSTANCE;
      });
      ViewUtils.observeLoading(this, viewModel.getLoading(), loading -> {
         this.renderProgress();
         return Unit.INSTANCE;
      });
      ViewUtils.observeFailure(this, viewModel.getErrorMessage(), message -> {
         this.showErrorDialog(message);
         return Unit.INSTANCE;
      });
      ((ImageView)this.findCachedViewById(R.id.ivIcon)).setImageResource(this.getIconResId());
      ((TextView)this.findCachedViewById(R.id.tvTitle)).setText(this.getTitle());
      ((EditText)this.findCachedViewById(R.id.etDate)).setText(DateFormatter.format(new Date(), "dd/MM/yyyy"));
      ((Button)this.findCachedViewById(R.id.btnSearch)).setOnClickListener(this::search);
      Button confirmButton = (Button)this.findCachedViewById(R.id.btnConfirm);
      // Confirm starts off; renderSlots turns it on once a search returns slots.
      confirmButton.setEnabled(false);
      confirmButton.setOnClickListener(this::onConfirmClicked);
      Bundle arguments = this.getArguments();
      // Without arguments, or without an appointment among them, the screen is a new booking.
      this.appointment = arguments != null ? (Appointment)arguments.getSerializable("appointment") : null;
      // A missing readOnly flag reads as false, so a passed appointment is editable by default.
      boolean readOnly = arguments != null && arguments.getBoolean("readOnly");
      if(this.appointment != null) {
         this.renderAppointment(this.appointment, readOnly);
      }

      // A read-only appointment loads no areas since its form is hidden; new and editable bookings
      // do.
      if(this.appointment == null || !readOnly) {
         viewModel.loadAreas();
      }

   }
}
