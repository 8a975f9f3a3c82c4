/*
 * Shows a week-wide horizontal calendar over a list of the selected day's pending appointments for
 * the doctor whose id is read from ServiceLocator. onCreate obtains the AppointmentsViewModel and
 * subscribes to its appointment list and error message. onActivityCreated then builds the calendar
 * and the list, and requests today's appointments. The appointments field is the same list object
 * handed to AppointmentAdapter, so every change is made in place and followed by a notify call.
 * setupRecyclerView must create the adapter before any result arrives or any date is picked,
 * because both paths use it without a null check.
 */
package jaldarel.virtus.view.doctor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jaldarel.virtus.R;
import jaldarel.virtus.ViewIds;
import jaldarel.virtus.base.BaseFragment;
import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.util.DateFormatter;
import jaldarel.virtus.util.ViewUtils;
import jaldarel.virtus.model.Appointment;
import jaldarel.virtus.adapter.AppointmentAdapter;
import jaldarel.virtus.view.appointments.AppointmentsViewModel;

import devs.mulham.horizontalcalendar.HorizontalCalendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Produces a calendar view and a recyclerview showing the pending appointments of the day
 * selected in that calendar.
 */
public final class DoctorAppointmentsFragment extends BaseFragment {
  /**
   * The adapter of the data in the recycler view
   */
  private AppointmentAdapter adapter;

  /**
   * Assigned in onCreate, before onActivityCreated or any date listener can use it.
   */
  private AppointmentsViewModel viewModel;

  /**
   * The data source
   */
  private ArrayList<Appointment> appointments;

  /**
   * Id-to-view lookup cache filled by findCachedView and emptied in onDestroyView.
   */
  private HashMap viewCache;

  public DoctorAppointmentsFragment() {
    super();
    // Created once here and only cleared or appended to afterwards. Reassigning it would detach it
    // from the adapter that displays it.
    this.appointments = new ArrayList<>();
  }

  /**
   * Appends to the list the adapter already holds, so callers that want to replace the day's list
   * must clear it first. The old size is taken before addAll changes the backing list.
   */
  private void addAppointments(ArrayList<Appointment> appointments) {
    LinearLayout emptyState = (LinearLayout) this.findCachedView(ViewIds.emptyStateLayout);
    if (emptyState != null) {
      ViewUtils.gone(emptyState);
    }

    int size = this.appointments.size();
    this.appointments.addAll(appointments);
    // Example: with 2 rows shown and 3 added, the inserted range starts at position 2 and covers 3
    // items.
    this.adapter.notifyItemRangeInserted(size, appointments.size());
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_doctor_appointment_list;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    this.setupCalendar();
    this.setupRecyclerView();
    AppointmentsViewModel viewModel = this.viewModel;
    Context context = this.requireContext();
    // The first load is always for today, matching the calendar's first date, using the doctor id
    // stored under "doctor_id".
    viewModel.loadAppointmentsByDate(
        ServiceLocator.Companion.getInstance(context).getLong("doctor_id"),
        new Date());
  }

  private final void setupCalendar() {
    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();
    // The calendar spans today plus 15 days.
    endDate.add(Calendar.DAY_OF_YEAR, 15);
    AppCompatTextView monthText = (AppCompatTextView) this.findCachedView(ViewIds.monthText);
    if (monthText != null) {
      Date time = startDate.getTime();
      // Capitalizing the first letter matters because some locales format the month name in
      // lowercase for the "MMMM yyyy" pattern.
      monthText.setText(kotlin.text.StringsKt.capitalize(DateFormatter.format(time,
          "MMMM yyyy")));
    }

    // The calendar is placed in the calendarContainer layout, and R.id.calendarView is the id the
    // library gives the view it creates.
    HorizontalCalendar.Builder builder = new HorizontalCalendar.Builder(
        (LinearLayout) this.findCachedView(ViewIds.calendarContainer),
        R.id.calendarView);
    builder.range(startDate, endDate);
    // Shows seven dates at once, with the short weekday name ("E") above each day number.
    builder.datesNumberOnScreen(7);
    devs.mulham.horizontalcalendar.ConfigBuilder config = builder.configure();
    config.formatTopText("E");
    config.showBottomText(false);
    config.formatBottomText("MMM");
    HorizontalCalendar horizontalCalendar = config.end().build();
    horizontalCalendar.setCalendarListener(new devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener() {
      @Override
      public void onDateSelected(Calendar date, int position) {
        // A null date is passed on as null, which onDateSelected ignores.
        DoctorAppointmentsFragment.this.onDateSelected(date != null ? date.getTime() : null);
      }
    });
  }

  private final void setupRecyclerView() {
    RecyclerView recyclerView = (RecyclerView) this.findCachedView(ViewIds.appointmentsList);
    if (recyclerView != null) {
      Context context = this.requireActivity();
      recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
      FragmentActivity activity = this.requireActivity();
      ArrayList<Appointment> appointments = this.appointments;
      // The adapter receives the fragment's own list instance, so it reflects the clear and addAll
      // calls made elsewhere.
      this.adapter = new AppointmentAdapter(activity, appointments);
      recyclerView.setAdapter(this.adapter);
    }
  }

  /**
   * Hides the loader and empties the list, since each result is a whole day (a rebuilt screen
   * gets the last one again before its own load), then keeps only pending appointments. A null
   * list, or one with no pending entries, shows the empty-day message instead.
   */
  private final void renderAppointments(ArrayList<Appointment> appointments) {
    ProgressBar progress = (ProgressBar) this.findCachedView(ViewIds.progressBar);
    if (progress != null) {
      ViewUtils.gone(progress);
    }
    this.appointments.clear();
    this.adapter.notifyDataSetChanged();

    ArrayList<Appointment> pendingAppointments = null;
    if (appointments != null) {
      pendingAppointments = new ArrayList<>();
      Iterator<Appointment> iterator = appointments.iterator();
      while (iterator.hasNext()) {
        Appointment appointment = iterator.next();
        // Only appointments reporting isPending are kept. Example: a day with 5 appointments, 2 of
        // them pending, shows 2 rows.
        if (appointment.isPending()) {
          pendingAppointments.add(appointment);
        }
      }
    }
    if (pendingAppointments != null && !pendingAppointments.isEmpty()) {
      this.addAppointments(pendingAppointments);
    } else {
      String message = this.getString(R.string.no_day_appointments);
      this.showEmptyState(message);
    }
  }

  /**
   * Error path fed by the view model's error message: hides the loader and shows the same
   * empty-day text and calendar image as a day with nothing pending.
   */
  private final void hasNoAppointments(String message) {
    ProgressBar progress = (ProgressBar) this.findCachedView(ViewIds.progressBar);
    if (progress != null) {
      ViewUtils.gone(progress);
    }

    String emptyMessage = this.getString(R.string.no_day_appointments);
    this.showEmptyState(emptyMessage);
  }

  /**
   * Makes the empty-state block visible with the given text and a calendar image. addAppointments
   * and onDateSelected hide it again.
   */
  private final void showEmptyState(String text) {
    LinearLayout emptyState = (LinearLayout) this.findCachedView(ViewIds.emptyStateLayout);
    if (emptyState != null) {
      ViewUtils.visible(emptyState);
    }

    TextView emptyText = (TextView) this.findCachedView(ViewIds.emptyStateText);
    if (emptyText != null) {
      emptyText.setText(text);
    }

    AppCompatImageView emptyImage = (AppCompatImageView) this.findCachedView(ViewIds.emptyStateImage);
    if (emptyImage != null) {
      emptyImage.setImageResource(R.drawable.ic_calendar);
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops views of the destroyed hierarchy so a recreated view is looked up afresh.
    clearViewCache();
  }

  @Override
  public void clearViewCache() {
    HashMap cache = this.viewCache;
    if (cache != null) {
      cache.clear();
    }
  }

  /**
   * Same lazy cache as in the dialog. Returns null without caching while there is no root view, so
   * callers null-check every result.
   */
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(id);
    if (view == null) {
      View root = getView();
      if (root == null) {
        return null;
      }
      view = root.findViewById(id);
      this.viewCache.put(id, view);
    }
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The view model is scoped to this fragment and built with the factory from BaseFragment.
    this.viewModel = ViewModelProviders.of(this, this.getViewModelFactory()).get(
        AppointmentsViewModel.class);
    AppointmentsViewModel viewModel = this.viewModel;
    // Adapts a Kotlin Function1 so each emitted list is rendered. invoke must return Unit.INSTANCE
    // to satisfy the Kotlin function type.
    final class AppointmentsObserver implements Function1<ArrayList<Appointment>, Unit> {
      @Override
      public Unit invoke(ArrayList<Appointment> appointments) {
        this.deliverAppointments(appointments);
        return Unit.INSTANCE;
      }

      public final void deliverAppointments(ArrayList<Appointment> appointments) {
        DoctorAppointmentsFragment.this.renderAppointments(appointments);
      }
    }
    ViewUtils.observe(this, viewModel.getAppointments(),
        new AppointmentsObserver());
    final class NoAppointmentsObserver implements Function1<String, Unit> {
      @Override
      public Unit invoke(String message) {
        this.deliverNoAppointments(message);
        return Unit.INSTANCE;
      }

      public final void deliverNoAppointments(String message) {
        DoctorAppointmentsFragment.this.hasNoAppointments(message);
      }
    }
    // Errors reach hasNoAppointments through a separate observer, so a failed load clears the
    // loader just as an empty result does.
    ViewUtils.observeFailure(this, viewModel.getErrorMessage(),
        new NoAppointmentsObserver());
  }

  /**
   * Handles a calendar tap. The month header follows the tapped date, so picking a day in the next
   * month shows that month's name. The old day's rows and any empty state are removed, and the
   * loader is shown until renderAppointments or hasNoAppointments answers.
   */
  public final void onDateSelected(Date date) {
    if (date != null) {
      AppCompatTextView monthText = (AppCompatTextView) this.findCachedView(ViewIds.monthText);
      if (monthText != null) {
        monthText.setText(kotlin.text.StringsKt.capitalize(
            DateFormatter.format(date, "MMMM yyyy")));
      }

      this.appointments.clear();
      // The list is cleared before the request so the previous day's appointments are not shown
      // while the new day loads.
      this.adapter.notifyDataSetChanged();
      LinearLayout emptyState = (LinearLayout) this.findCachedView(ViewIds.emptyStateLayout);
      if (emptyState != null) {
        ViewUtils.gone(emptyState);
      }

      ProgressBar progress = (ProgressBar) this.findCachedView(ViewIds.progressBar);
      if (progress != null) {
        ViewUtils.visible(progress);
      }

      AppointmentsViewModel viewModel = this.viewModel;
      ServiceLocator.AppServices services = ServiceLocator.Companion;
      Context context = this.requireContext();
      viewModel.loadAppointmentsByDate(services.getInstance(context).getLong("doctor_id"),
          date);
    }

  }
}
