/*
 * Lists the patient's pending appointments under a filter and lets the user open, join or delete
 * one. onCreate gets an AppointmentsViewModel from the fragment's factory, subscribes to its
 * appointment list, its deletion result and its error message, then asks it to load the stored
 * patient's appointments. Filter changes repeat that same load. Results return through
 * renderAppointments, which keeps only pending items, appointmentDeleted, which leaves the screen
 * and shows a dialog, and hasNoAppointments, which shows the empty state.
 */
package jaldarel.virtus.view.appointments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import jaldarel.virtus.R;
import jaldarel.virtus.base.FilterListFragment;
import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.util.ViewUtils;
import jaldarel.virtus.navigation.AppNavigator;
import jaldarel.virtus.model.Appointment;
import jaldarel.virtus.adapter.ScheduledAppointmentAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ScheduledAppointmentsFragment extends FilterListFragment<ScheduledAppointmentAdapter, Appointment> implements
        ScheduledAppointmentAdapter.ScheduledClickListener {
    /**
     * Set in onCreate; the handlers that read it throw an uninitialized-property exception if it
     * is still null.
     */
    private AppointmentsViewModel viewModel;
    /**
     * Maps view ids to views and is created on first use.
     */
    private HashMap viewCache;

    /**
     * These static forwarders let the local callback classes in onCreate reach the private
     * handlers below.
     */
    public static final void forwardAppointmentDeleted(ScheduledAppointmentsFragment fragment, Boolean deleted) {
        fragment.appointmentDeleted(deleted);
    }

    public static final void forwardNoAppointments(ScheduledAppointmentsFragment fragment, String error) {
        fragment.hasNoAppointments(error);
    }

    public static final void forwardRenderAppointments(ScheduledAppointmentsFragment fragment, ArrayList appointments) {
        fragment.renderAppointments(appointments);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so a recreated view never receives views from the destroyed
        // hierarchy.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Looks a view up once by id and keeps it for later calls
    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A null from findViewById is stored but reads as a miss, so the lookup is repeated next
        // time.
        if (view == null) {
            View root = getView();
            // Without a root view nothing is looked up or cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_calendar;
    }

    @Override
    public String getTitle() {
        String title = getString(R.string.schedule_appointments);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.schedule_appointments)");

        return title;
    }

    @Override
    public boolean shouldShowContent() {
        return false;
    }

    @Override
    public ScheduledAppointmentAdapter createAdapter() {
        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");

        // The adapter is built over the list the base class holds, and this fragment receives its
        // item, conference and delete clicks.
        ArrayList<Appointment> list = getItems();
        ScheduledAppointmentAdapter adapter = new ScheduledAppointmentAdapter(activity, list);
        adapter.setItemClickListener(this);

        return adapter;
    }

    @Override
    public void onItemClick(Appointment appointment) {
        Intrinsics.checkNotNullParameter(appointment, "appointment");

        AppNavigator.instance.navigateToAppointment(FragmentKt.findNavController(this), appointment, true);

    }

    @Override
    public void onFilterChanged(Long typeId, Integer year, Integer month) {
        AppointmentsViewModel viewModel = this.viewModel;

        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }

        ServiceLocator.AppServices appServices = ServiceLocator.Companion;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        Long patientId = appServices.getInstance(context).getPatient().getId();

        // A patient without an id loads with id 0.
        viewModel.loadAppointments(patientId != null ? patientId.longValue() : 0L);
    }

    @Override
    public void onEnterConferenceClick(String url) {
        Intrinsics.checkNotNullParameter(url, "url");

        // ACTION_VIEW lets the system choose an app for the link; if none can open it,
        // startActivity throws ActivityNotFoundException.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }

    @Override
    public void onDeleteClick(Appointment appointment) {
        Intrinsics.checkNotNullParameter(appointment, "appointment");
        // eliminar cita
        AppointmentsViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }

        Long appointmentId = appointment.getAppointmentId();
        // An appointment without an id throws NullPointerException here, before any delete
        // request.
        Intrinsics.checkNotNull(appointmentId);
        viewModel.deleteAppointment(appointmentId);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoping to this fragment returns the same view model when the fragment is recreated, for
        // example after rotation.
        ViewModel viewModelInstance = ViewModelProviders.of(this, getViewModelFactory()).get(AppointmentsViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModelInstance, "ViewModelProviders.of(th…, factory)[T::class.java]");
        AppointmentsViewModel appointmentsViewModel = (AppointmentsViewModel) viewModelInstance;

        // Adapts the method to a Kotlin Function1; invoke casts each emitted value and forwards it
        // to the private handler.
        final class RenderAppointmentsCallback extends FunctionReferenceImpl implements Function1 {
            RenderAppointmentsCallback(ScheduledAppointmentsFragment fragment) {
                super(1, fragment, ScheduledAppointmentsFragment.class, "renderAppointments", "renderAppointments(Ljava/util/ArrayList;)V", 0);
            }

            @Override
            public Unit invoke(Object value) {
                ScheduledAppointmentsFragment.forwardRenderAppointments((ScheduledAppointmentsFragment) this.receiver, (ArrayList) value);
                return Unit.INSTANCE;
            }
        }
        // Observers are registered with this fragment as owner before loading starts, so the first
        // result is not missed.
        ViewUtils.observe(this, appointmentsViewModel.getAppointments(), new RenderAppointmentsCallback(this));

        final class AppointmentDeletedCallback extends FunctionReferenceImpl implements Function1 {
            AppointmentDeletedCallback(ScheduledAppointmentsFragment fragment) {
                super(1, fragment, ScheduledAppointmentsFragment.class, "appointmentDeleted", "appointmentDeleted(Ljava/lang/Boolean;)V", 0);
            }

            @Override
            public Unit invoke(Object value) {
                ScheduledAppointmentsFragment.forwardAppointmentDeleted((ScheduledAppointmentsFragment) this.receiver, (Boolean) value);
                return Unit.INSTANCE;
            }
        }
        ViewUtils.observe(this, appointmentsViewModel.getAppointmentDeleted(), new AppointmentDeletedCallback(this));

        final class NoAppointmentsCallback extends FunctionReferenceImpl implements Function1 {
            NoAppointmentsCallback(ScheduledAppointmentsFragment fragment) {
                super(1, fragment, ScheduledAppointmentsFragment.class, "hasNoAppointments", "hasNoAppointments(Ljava/lang/String;)V", 0);
            }

            @Override
            public Unit invoke(Object value) {
                ScheduledAppointmentsFragment.forwardNoAppointments((ScheduledAppointmentsFragment) this.receiver, (String) value);
                return Unit.INSTANCE;
            }
        }
        // Any error message leads to the fixed empty-state text; the message itself is not shown.
        ViewUtils.observeFailure(this, appointmentsViewModel.getErrorMessage(), new NoAppointmentsCallback(this));

        // Stored only after the observers are attached; the load below reads it back through the
        // field.
        this.viewModel = appointmentsViewModel;

        AppointmentsViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }

        ServiceLocator.AppServices appServices = ServiceLocator.Companion;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        Long patientId = appServices.getInstance(context).getPatient().getId();

        // Uses the same load as a filter change, with id 0 when the patient has none.
        viewModel.loadAppointments(patientId != null ? patientId.longValue() : 0L);
    }

    private final void renderAppointments(ArrayList<Appointment> appointments) {
        ArrayList result = null;
        ArrayList pending;

        // A null list leaves pending null, so result stays null and the empty state is shown.
        if (appointments != null) {
            pending = new ArrayList<>();
            Iterator<Appointment> iterator = appointments.iterator();
            while (iterator.hasNext()) {
                Appointment appointment = iterator.next();
                if (appointment.isPending()) {
                    pending.add(appointment);
                }
            }
        } else {
            pending = null;
        }

        // This check succeeds whenever pending is non-null, since it is always an ArrayList.
        if (pending instanceof ArrayList) {
            result = pending;
        }

        // For example three appointments with none pending filter down to an empty list and show
        // the no-appointments message; with one pending, only that one is added.
        if (result == null || result.isEmpty()) {
            String message = getString(R.string.no_schedule_appointments);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.no_schedule_appointments)");
            showEmptyState(message);
            return;
        }

        addItems(result);
    }

    private final void appointmentDeleted(Boolean deleted) {
        // areEqual copes with null, so both null and FALSE lead to the error dialog.
        if (Intrinsics.areEqual(deleted, Boolean.TRUE)) {
            // The back stack is popped first, and the confirmation dialog is then opened through
            // the same controller.
            FragmentKt.findNavController(this).popBackStack();
            AppNavigator navigator = AppNavigator.instance;
            NavController controller = FragmentKt.findNavController(this);

            String title = getString(R.string.appointment_deleted);
            Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.appointment_deleted)");
            String message = getString(R.string.appointment_deleted_successfully);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.appoi…ent_deleted_successfully)");
            AppNavigator.showConfirmDialog$default(navigator, controller, title, 0, 0, message, null, 44, null);
        } else {
            // An unsuccessful or missing result shows a fixed error text.
            showErrorDialog(getString(R.string.no_delete_appointment));
        }
    }

    private final void hasNoAppointments(String error) {
        // The error string is ignored; the empty state always uses the no-appointments text.
        String message = getString(R.string.no_schedule_appointments);
        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.no_schedule_appointments)");

        showEmptyState(message);
    }
}
