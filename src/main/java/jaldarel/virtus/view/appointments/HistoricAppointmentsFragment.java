/*
 * Shows the patient's past appointments in the filterable list provided by FilterListFragment.
 * onCreate obtains an AppointmentsViewModel scoped to this fragment, hands references to
 * renderAppointments and hasNoAppointments to ViewUtils along with the appointment list and error
 * message sources, and then requests a load for the current patient's id. renderAppointments keeps
 * only closed appointments and either adds them to the list or shows the empty-state text, and
 * tapping an item navigates to that appointment through AppNavigator. Changing a filter repeats
 * the same load request.
 */
package jaldarel.virtus.view.appointments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.FragmentKt;

import jaldarel.virtus.R;
import jaldarel.virtus.base.FilterListFragment;
import jaldarel.virtus.navigation.AppNavigator;
import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.util.ViewUtils;
import jaldarel.virtus.model.Appointment;
import jaldarel.virtus.adapter.HistoricAppointmentAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class HistoricAppointmentsFragment extends FilterListFragment<HistoricAppointmentAdapter, Appointment> implements HistoricAppointmentAdapter.HistoricClickListener {
    /**
     * Set in onCreate after both observers are registered; onFilterChanged throws an
     * uninitialized-property error if it is still unset.
     */
    private AppointmentsViewModel viewModel;
    /**
     * Maps view ids to views, filled lazily by findCachedView and emptied in onDestroyView.
     */
    private HashMap viewCache;

    /**
     * The failure text in error is not displayed. Any load failure shows the same message as an
     * empty history, so the two cases look alike to the user.
     */
    private final void hasNoAppointments(String error) {
        String message = getString(R.string.no_historic_appointments);
        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.no_historic_appointments)");
        showEmptyState(message);
    }

    /**
     * A null list and a list without closed entries both end in the empty state; for example,
     * three appointments of which one is closed pass only that one to addItems.
     */
    private final void renderAppointments(ArrayList<Appointment> appointments) {
        ArrayList closedAppointments = null;
        ArrayList filtered;
        // Only closed appointments belong in the history
        if (appointments != null) {
            filtered = new ArrayList<>();
            Iterator<Appointment> iterator = appointments.iterator();
            while (iterator.hasNext()) {
                Appointment appointment = iterator.next();
                if (appointment.isClosed()) {
                    filtered.add(appointment);
                }
            }
        } else {
            filtered = null;
        }
        // filtered is either a new ArrayList or null at this point, so this check only carries a
        // non-null list over to closedAppointments.
        if (filtered instanceof ArrayList) {
            closedAppointments = filtered;
        }
        if (closedAppointments != null && !closedAppointments.isEmpty()) {
            addItems(closedAppointments);
        } else {
            String message = getString(R.string.no_historic_appointments);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.no_historic_appointments)");
            showEmptyState(message);
        }
    }

    /**
     * Static bridges let the function-reference classes in onCreate call the private handlers.
     */
    public static final void invokeHasNoAppointments(HistoricAppointmentsFragment historicAppointmentsFragment, String error) {
        historicAppointmentsFragment.hasNoAppointments(error);
    }

    public static final void invokeRenderAppointments(HistoricAppointmentsFragment historicAppointmentsFragment, ArrayList appointments) {
        historicAppointmentsFragment.renderAppointments(appointments);
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * The adapter is built over the list getItems returns, and this fragment receives its item
     * clicks through onItemClick.
     */
    @Override
    public HistoricAppointmentAdapter createAdapter() {
        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        HistoricAppointmentAdapter adapter = new HistoricAppointmentAdapter(activity, getItems());
        adapter.setItemClickListener(this);
        return adapter;
    }

    /**
     * Returns the cached view or looks it up under getView() and caches it; with no view, it
     * returns null without caching. An id absent from the layout is cached as null and so is
     * searched again next time.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
                this.viewCache.put(Integer.valueOf(id), view);
            } else {
                return null;
            }
        }
        return view;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_restore;
    }

    @Override
    public String getTitle() {
        String title = getString(R.string.appointment_historic);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.appointment_historic)");
        return title;
    }

    /**
     * ViewModelProviders with the factory from getViewModelFactory returns one model per fragment
     * scope, so the model outlives recreation of the view; both observers are registered before
     * the load is requested.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModel model = ViewModelProviders.of(this, getViewModelFactory()).get(AppointmentsViewModel.class);
        Intrinsics.checkNotNullExpressionValue(model, "ViewModelProviders.of(th\u2026, factory)[T::class.java]");
        AppointmentsViewModel appointmentsViewModel = (AppointmentsViewModel) model;
        final class RenderAppointmentsReference extends FunctionReferenceImpl implements Function1 {
            RenderAppointmentsReference(HistoricAppointmentsFragment fragment) {
                // Arity 1 bound to this fragment; the name and JVM signature describe
                // renderAppointments for Kotlin reflection and equality.
                super(1, fragment, HistoricAppointmentsFragment.class, "renderAppointments",
                        "renderAppointments(Ljava/util/ArrayList;)V", 0);
            }

            @Override
            public Object invoke(Object value) {
                // The value is cast to ArrayList and Unit is returned, as Function1 requires.
                invokeTarget((ArrayList) value);
                return Unit.INSTANCE;
            }

            public final void invokeTarget(ArrayList<Appointment> list) {
                HistoricAppointmentsFragment.invokeRenderAppointments((HistoricAppointmentsFragment) receiver, list);
            }
        }
        ViewUtils.observe(this, appointmentsViewModel.getAppointments(), new RenderAppointmentsReference(this));
        final class HasNoAppointmentsReference extends FunctionReferenceImpl implements Function1 {
            HasNoAppointmentsReference(HistoricAppointmentsFragment fragment) {
                super(1, fragment, HistoricAppointmentsFragment.class, "hasNoAppointments",
                        "hasNoAppointments(Ljava/lang/String;)V", 0);
            }

            @Override
            public Object invoke(Object value) {
                invokeTarget((String) value);
                return Unit.INSTANCE;
            }

            public final void invokeTarget(String message) {
                HistoricAppointmentsFragment.invokeHasNoAppointments((HistoricAppointmentsFragment) receiver, message);
            }
        }
        // Error messages from the view model reach hasNoAppointments through observeFailure.
        ViewUtils.observeFailure(this, appointmentsViewModel.getErrorMessage(), new HasNoAppointmentsReference(this));
        this.viewModel = appointmentsViewModel;
        // The cast model came through a non-null check, so this branch always runs and the throw
        // after it is not reached.
        if (appointmentsViewModel != null) {
            ServiceLocator.AppServices appServices = ServiceLocator.Companion;
            Context context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            Long patientId = appServices.getInstance(context).getPatient().getId();
            // A patient without an id requests the load with id 0.
            appointmentsViewModel.loadAppointments(patientId != null ? patientId.longValue() : 0L);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    @Override
    public void onDestroyView() {
        // Empties the cache after the view is torn down so lookups resolve against the next view.
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onItemClick(Appointment appointment) {
        Intrinsics.checkNotNullParameter(appointment, "appointment");
        // Navigates from this fragment's nav controller with the tapped appointment and the flag
        // true.
        AppNavigator.instance.navigateToAppointment(FragmentKt.findNavController(this), appointment, true);
    }

    @Override
    public void onFilterChanged(Long typeId, Integer year, Integer month) {
        AppointmentsViewModel appointmentsViewModel = this.viewModel;
        if (appointmentsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        ServiceLocator.AppServices appServices = ServiceLocator.Companion;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        Long patientId = appServices.getInstance(context).getPatient().getId();
        appointmentsViewModel.loadAppointments(patientId != null ? patientId.longValue() : 0L);
    }

    @Override
    public boolean shouldShowContent() {
        return false;
    }
}
