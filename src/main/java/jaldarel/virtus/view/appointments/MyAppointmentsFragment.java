/*
 * Menu screen whose four cards each start an appointment flow. onActivityCreated looks up each
 * card through findCachedViewById and, when the card exists, gives it a FunctionClickListener
 * wrapping a function reference to one private handler. Each handler only starts navigation: two
 * move to the scheduled and historic lists, and two to the on-site and online booking routes. The
 * view lookups are memoized in viewCache, which onDestroyView empties.
 */
package jaldarel.virtus.view.appointments;

import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.navigation.fragment.FragmentKt;

import jaldarel.virtus.R;
import jaldarel.virtus.ViewIds;
import jaldarel.virtus.base.BaseFragment;
import jaldarel.virtus.navigation.AppNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class MyAppointmentsFragment extends BaseFragment {
    /**
     * Maps view ids to views, filled lazily by findCachedViewById and emptied in onDestroyView so
     * a new view never receives widgets from the old one.
     */
    private HashMap viewCache;

    /**
     * Static bridges let the function-reference classes inside onActivityCreated reach the private
     * click handlers; each forwards the clicked view unchanged.
     */
    public static final void invokeOnClickHistoricAppointment(final MyAppointmentsFragment myAppointmentsFragment, final View view) {
        myAppointmentsFragment.onClickHistoricAppointment(view);
    }

    public static final void invokeOnClickNewAppointment(final MyAppointmentsFragment myAppointmentsFragment, final View view) {
        myAppointmentsFragment.onClickNewAppointment(view);
    }

    public static final void invokeOnClickNewOnlineAppointment(final MyAppointmentsFragment myAppointmentsFragment, final View view) {
        myAppointmentsFragment.onClickNewOnlineAppointment(view);
    }

    public static final void invokeOnClickScheduledAppointment(final MyAppointmentsFragment myAppointmentsFragment, final View view) {
        myAppointmentsFragment.onClickScheduledAppointment(view);
    }

    /**
     * The historic and scheduled lists are reached through MyAppointmentsDirections, while
     * the new-appointment routes go through AppNavigator.
     */
    private void onClickHistoricAppointment(final View view) {
        FragmentKt.findNavController(this).navigate(MyAppointmentsDirections.toHistoricAppointments());
    }

    private void onClickNewAppointment(final View view) {
        AppNavigator.instance.navigateToOnSiteAppointment(FragmentKt.findNavController(this));
    }

    private void onClickNewOnlineAppointment(final View view) {
        AppNavigator.instance.navigateToOnlineAppointment(FragmentKt.findNavController(this));
    }

    private void onClickScheduledAppointment(final View view) {
        FragmentKt.findNavController(this).navigate(MyAppointmentsDirections.toScheduledAppointments());
    }

    @Override
    public void clearViewCache() {
        final HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_appointments;
    }

    /**
     * Runs once the view exists so the card lookups can succeed; a card missing from the layout is
     * left without a listener, and the rest are still wired.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final CardView newAppointmentCard = (CardView) this.findCachedViewById(ViewIds.cardNewAppointment);
        if (newAppointmentCard != null) {
            final class NewAppointmentReference extends FunctionReferenceImpl implements Function1 {
                /**
                 * Arity 1 bound to this fragment as receiver; the name and JVM signature describe
                 * onClickNewAppointment for Kotlin reflection and reference equality.
                 */
                NewAppointmentReference(MyAppointmentsFragment fragment) {
                    super(1, fragment, MyAppointmentsFragment.class, "onClickNewAppointment",
                            "onClickNewAppointment(Landroid/view/View;)V", 0);
                }

                @Override
                public Object invoke(Object value) {
                    // The click listener passes a View; Unit is returned only because Function1
                    // must yield a value.
                    invokeTarget((View) value);
                    return Unit.INSTANCE;
                }

                public final void invokeTarget(View p1) {
                    // A null view is rejected before the handler runs.
                    Intrinsics.checkNotNullParameter(p1, "p1");
                    // receiver is the fragment passed to the constructor; the static bridge is
                    // needed because the handler is private.
                    MyAppointmentsFragment.invokeOnClickNewAppointment((MyAppointmentsFragment) receiver, p1);
                }
            }
            newAppointmentCard.setOnClickListener(new FunctionClickListener(new NewAppointmentReference(this)));
        }
        // Same wiring as the new-appointment card, with a reference to
        // onClickScheduledAppointment.
        final CardView scheduledAppointmentCard = (CardView) this.findCachedViewById(ViewIds.cardScheduledAppointment);
        if (scheduledAppointmentCard != null) {
            final class ScheduledAppointmentReference extends FunctionReferenceImpl implements Function1 {
                ScheduledAppointmentReference(MyAppointmentsFragment fragment) {
                    super(1, fragment, MyAppointmentsFragment.class, "onClickScheduledAppointment",
                            "onClickScheduledAppointment(Landroid/view/View;)V", 0);
                }

                @Override
                public Object invoke(Object value) {
                    invokeTarget((View) value);
                    return Unit.INSTANCE;
                }

                public final void invokeTarget(View p1) {
                    Intrinsics.checkNotNullParameter(p1, "p1");
                    MyAppointmentsFragment.invokeOnClickScheduledAppointment((MyAppointmentsFragment) receiver, p1);
                }
            }
            scheduledAppointmentCard.setOnClickListener(new FunctionClickListener(new ScheduledAppointmentReference(this)));
        }
        // Same wiring, targeting onClickHistoricAppointment.
        final CardView historicAppointmentCard = (CardView) this.findCachedViewById(ViewIds.cardHistoricAppointment);
        if (historicAppointmentCard != null) {
            final class HistoricAppointmentReference extends FunctionReferenceImpl implements Function1 {
                HistoricAppointmentReference(MyAppointmentsFragment fragment) {
                    super(1, fragment, MyAppointmentsFragment.class, "onClickHistoricAppointment",
                            "onClickHistoricAppointment(Landroid/view/View;)V", 0);
                }

                @Override
                public Object invoke(Object value) {
                    invokeTarget((View) value);
                    return Unit.INSTANCE;
                }

                public final void invokeTarget(View p1) {
                    Intrinsics.checkNotNullParameter(p1, "p1");
                    MyAppointmentsFragment.invokeOnClickHistoricAppointment((MyAppointmentsFragment) receiver, p1);
                }
            }
            // Each card gets its own listener instance wrapping a fresh reference.
            historicAppointmentCard.setOnClickListener(new FunctionClickListener(new HistoricAppointmentReference(this)));
        }
        // Same wiring, targeting onClickNewOnlineAppointment.
        final CardView newOnlineAppointmentCard = (CardView) this.findCachedViewById(ViewIds.cardNewOnlineAppointment);
        if (newOnlineAppointmentCard != null) {
            final class NewOnlineAppointmentReference extends FunctionReferenceImpl implements Function1 {
                NewOnlineAppointmentReference(MyAppointmentsFragment fragment) {
                    super(1, fragment, MyAppointmentsFragment.class, "onClickNewOnlineAppointment",
                            "onClickNewOnlineAppointment(Landroid/view/View;)V", 0);
                }

                @Override
                public Object invoke(Object value) {
                    invokeTarget((View) value);
                    return Unit.INSTANCE;
                }

                public final void invokeTarget(View p1) {
                    Intrinsics.checkNotNullParameter(p1, "p1");
                    MyAppointmentsFragment.invokeOnClickNewOnlineAppointment((MyAppointmentsFragment) receiver, p1);
                }
            }
            newOnlineAppointmentCard.setOnClickListener(new FunctionClickListener(new NewOnlineAppointmentReference(this)));
        }
    }

    @Override
    public void onDestroyView() {
        // The cache is emptied after the view is torn down so later lookups resolve against the
        // next view instead of returning destroyed widgets.
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Returns the cached view or, on a miss, finds it under getView() and caches it; before a view
     * exists, it returns null without caching. An id absent from the layout is cached as null,
     * which reads as a miss, so it is searched again on each call; the int id is autoboxed as the
     * key.
     */
    public View findCachedViewById(final int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view;
        if ((view = (View) this.viewCache.get(id)) == null) {
            final View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
