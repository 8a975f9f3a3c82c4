/*
 * Builds the booking form for a doctor appointment and records what the user picks.
 * onActivityCreated wires a snapping payment carousel, service, specialty and doctor spinners, a
 * date-limited calendar and a group of time chips. Each of their listeners stores the current
 * choice in a field through a static setter. Widgets are found through findCachedViewById, which
 * memoizes lookups in viewCache until onDestroyView clears it; before the view exists, lookups
 * return null and each setup step skips its widget. The create button reaches createAppointment
 * through a function reference wrapped in FunctionClickListener, which leaves this screen and
 * shows a confirmation dialog.
 */
package jaldarel.virtus.doctorbooking;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CalendarView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import jaldarel.virtus.R;
import jaldarel.virtus.ViewIds;
import jaldarel.virtus.base.BaseFragment;
import jaldarel.virtus.navigation.AppNavigator;
import jaldarel.virtus.model.Society;
import jaldarel.virtus.adapter.IconSpinnerAdapter;
import jaldarel.virtus.adapter.PaymentMethodAdapter;
import jaldarel.virtus.adapter.SocietyAdapter;
import jaldarel.virtus.adapter.TextSpinnerAdapter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public final class NewDoctorAppointmentFragment extends BaseFragment implements SocietyAdapter.OnSocietyDeleteListener {
    /**
     * Maps view ids to views, filled lazily by findCachedViewById and emptied in onDestroyView so
     * a recreated view never gets references to the old widgets.
     */
    private HashMap viewCache;

    /**
     * Latest choices from the controls; the strings stay null until their control reports a
     * selection, and the payment index starts at 0, the first card.
     */
    private String selectedSpecialty;
    private String selectedDoctor;
    private String selectedService;
    private String selectedDate;
    private String selectedTime;
    private int selectedPaymentIndex;

    /**
     * Built on the first getValue from three string resources, so it must not be read before the
     * fragment is attached; the spinner adapter and its listener both read this one list, which
     * keeps their positions aligned.
     */
    private final Lazy serviceTypes;
    /**
     * Assigned in setupPaymentList; reading it while it is still null throws an
     * uninitialized-property error.
     */
    private PaymentMethodAdapter paymentAdapter;

    /**
     * These static members let the nested listener and function-reference classes reach private
     * members; each one only forwards the call or assigns one field.
     */
    public static final void invokeCreateAppointment(final NewDoctorAppointmentFragment fragment, final View view) {
        fragment.createAppointment(view);
    }

    public static final ArrayList invokeGetServiceTypes(final NewDoctorAppointmentFragment fragment) {
        return fragment.getServiceTypes();
    }

    public static final void setSelectedPaymentIndex(final NewDoctorAppointmentFragment fragment, final int selectedPaymentIndex) {
        fragment.selectedPaymentIndex = selectedPaymentIndex;
    }

    public static final void setSelectedDate(final NewDoctorAppointmentFragment fragment, final String selectedDate) {
        fragment.selectedDate = selectedDate;
    }

    public static final void setSelectedDoctor(final NewDoctorAppointmentFragment fragment, final String selectedDoctor) {
        fragment.selectedDoctor = selectedDoctor;
    }

    public static final void setSelectedService(final NewDoctorAppointmentFragment fragment, final String selectedService) {
        fragment.selectedService = selectedService;
    }

    public static final void setSelectedSpecialty(final NewDoctorAppointmentFragment fragment, final String selectedSpecialty) {
        fragment.selectedSpecialty = selectedSpecialty;
    }

    public static final void setSelectedTime(final NewDoctorAppointmentFragment fragment, final String selectedTime) {
        fragment.selectedTime = selectedTime;
    }

    /**
     * Pops this screen off the back stack first, then uses the same nav controller to show the
     * confirmation dialog with the online-appointment title, the plus icon, the raw ok resource
     * and the saved message and subtext.
     */
    private void createAppointment(final View view) {
        FragmentKt.findNavController(this).popBackStack();
        AppNavigator.instance.showConfirmDialog(FragmentKt.findNavController(this), this.getString(R.string.new_appointment_online), R.drawable.ic_plus, R.raw.ok, this.getString(R.string.new_appointment_saved), this.getString(R.string.new_appointment_subtext));
    }

    private void setupDoctorSpinner() {
        // One list backs both the adapter and the listener, so a spinner position indexes it
        // directly: position 2 selects the third name.
        final ArrayList<String> doctors = CollectionsKt.arrayListOf("Dr. Pablo Ortega", "Dr. Luis Medina", "Dra. Carmen Vidal", "Dr. Jorge Salinas");
        final AppCompatSpinner spinnerForAdapter = (AppCompatSpinner) this.findCachedViewById(ViewIds.spinnerDoctor);
        if (spinnerForAdapter != null) {
            final FragmentActivity activity = this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            spinnerForAdapter.setAdapter(new TextSpinnerAdapter(activity, R.layout.item_spinner_text, R.id.tvText, doctors));
        }
        // Looked up again by id; this second lookup is served from viewCache.
        final AppCompatSpinner spinnerForListener = (AppCompatSpinner) this.findCachedViewById(ViewIds.spinnerDoctor);
        if (spinnerForListener != null) {
            spinnerForListener.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                    NewDoctorAppointmentFragment.setSelectedDoctor(NewDoctorAppointmentFragment.this, doctors.get(position));
                }

                // An empty selection keeps the previously stored doctor instead of clearing it.
                @Override
                public void onNothingSelected(final AdapterView<?> adapterView) {
                }
            });
        }
    }

    private void setupSpecialtySpinner() {
        // Same pairing as the doctor spinner: one list feeds the adapter and maps a selected
        // position back to its name.
        final ArrayList<String> specialties = CollectionsKt.arrayListOf(new String[]{"Oftalmología", "Fisioterapia", "Pediatría", "Traumatología", "Otorrinolaringología"});
        final AppCompatSpinner spinnerForAdapter = (AppCompatSpinner) this.findCachedViewById(ViewIds.spinnerSpecialty);
        if (spinnerForAdapter != null) {
            final FragmentActivity activity = this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            spinnerForAdapter.setAdapter(new TextSpinnerAdapter(activity, R.layout.item_spinner_text, R.id.tvText, specialties));
        }
        final AppCompatSpinner spinnerForListener = (AppCompatSpinner) this.findCachedViewById(ViewIds.spinnerSpecialty);
        if (spinnerForListener != null) {
            spinnerForListener.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                    NewDoctorAppointmentFragment.setSelectedSpecialty(NewDoctorAppointmentFragment.this, specialties.get(position));
                }

                @Override
                public void onNothingSelected(final AdapterView<?> adapterView) {
                }
            });
        }
    }

    /**
     * The first call runs the lazy builder and reads the resources; later calls return that same
     * list.
     */
    private ArrayList<String> getServiceTypes() {
        return (ArrayList<String>) this.serviceTypes.getValue();
    }

    /**
     * One Calendar serves both bounds: its current time is set as the minimum first and only then
     * moved forward, so swapping those steps would make both bounds the later date. Calendar.add
     * rolls the year over; for example, a start in month 9 gives a maximum in month 3 of the next
     * year.
     */
    private void setupCalendar() {
        final Calendar calendar = Calendar.getInstance();
        final CalendarView calendarViewForMinDate = (CalendarView) this.findCachedViewById(ViewIds.calendarView);
        if (calendarViewForMinDate != null) {
            Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
            calendarViewForMinDate.setMinDate(calendar.getTimeInMillis());
        }
        // Appointments can be booked up to six months ahead
        calendar.add(Calendar.MONTH, 6);
        final CalendarView calendarViewForMaxDate = (CalendarView) this.findCachedViewById(ViewIds.calendarView);
        if (calendarViewForMaxDate != null) {
            Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
            calendarViewForMaxDate.setMaxDate(calendar.getTimeInMillis());
        }
        final CalendarView calendarViewForListener = (CalendarView) this.findCachedViewById(ViewIds.calendarView);
        if (calendarViewForListener != null) {
            calendarViewForListener.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                @Override
                public final void onSelectedDayChange(final CalendarView calendarView, final int year, final int month, final int dayOfMonth) {
                    // This only fires when the user changes the day, so keeping the initially
                    // shown day leaves selectedDate null; for example, dayOfMonth 5 with month 0
                    // stores 5/1/ followed by the year.
                    Intrinsics.checkNotNullParameter(calendarView, "<anonymous parameter 0>");
                    // Stored as day, month and year joined by slashes with no zero padding, so any
                    // parser must accept one- or two-digit parts. The calendar's month is zero-based.
                    NewDoctorAppointmentFragment.setSelectedDate(NewDoctorAppointmentFragment.this, dayOfMonth + "/" + (month + 1) + "/" + year);
                }
            });
        }
    }

    private void setupPlaceholder() {
    }

    /**
     * Order matters: the adapter is created before it is set on the list, and the snap helper is
     * attached to the same RecyclerView that the scroll listener later asks it about.
     */
    private void setupPaymentList() {
        this.paymentAdapter = new PaymentMethodAdapter(CollectionsKt.arrayListOf(new String[]{"", "", "", "", "", ""}));
        final RecyclerView recyclerViewForLayout = (RecyclerView) this.findCachedViewById(ViewIds.rvPaymentMethods);
        if (recyclerViewForLayout != null) {
            // Horizontal, and items are not laid out in reverse.
            recyclerViewForLayout.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        }
        final RecyclerView recyclerViewForAdapter = (RecyclerView) this.findCachedViewById(ViewIds.rvPaymentMethods);
        if (recyclerViewForAdapter != null) {
            final PaymentMethodAdapter paymentAdapter = this.paymentAdapter;
            // paymentAdapter was assigned just above, so the throwing branch is not reached here.
            if (paymentAdapter != null) {
                recyclerViewForAdapter.setAdapter(paymentAdapter);
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException("paymentAdapter");
                throw null;
            }
        }
        final SnapHelper snapHelper = new androidx.recyclerview.widget.LinearSnapHelper();
        snapHelper.attachToRecyclerView((RecyclerView) this.findCachedViewById(ViewIds.rvPaymentMethods));
        final RecyclerView recyclerViewForListener = (RecyclerView) this.findCachedViewById(ViewIds.rvPaymentMethods);
        if (recyclerViewForListener != null) {
            recyclerViewForListener.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                    Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                    super.onScrollStateChanged(recyclerView, newState);
                    // Remember the payment method snapped into view once scrolling stops
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // findSnapView asks the layout manager for the view closest to the snap
                        // point; checkNotNull requires that one was found before its adapter
                        // position is read. For example, a carousel settled on its fourth card
                        // stores index 3.
                        final View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        final int position;
                        if (layoutManager != null) {
                            Intrinsics.checkNotNull(snapView);
                            position = layoutManager.getPosition(snapView);
                        } else {
                            // With no layout manager, the index falls back to 0, the first card.
                            position = 0;
                        }
                        NewDoctorAppointmentFragment.setSelectedPaymentIndex(NewDoctorAppointmentFragment.this, position);
                    }
                }
            });
        }
    }

    /**
     * Passes the three service names from the lazy list and three icons given in the same order as
     * the names.
     */
    private void setupServiceSpinner() {
        final AppCompatSpinner spinnerForAdapter = (AppCompatSpinner) this.findCachedViewById(ViewIds.spinnerService);
        if (spinnerForAdapter != null) {
            final FragmentActivity activity = this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            spinnerForAdapter.setAdapter(new IconSpinnerAdapter(activity, R.layout.item_spinner_service, R.id.tvText, this.getServiceTypes(), CollectionsKt.arrayListOf(new Integer[]{R.drawable.ic_health, R.drawable.ic_stetic, R.drawable.ic_sport})));
        }
        final AppCompatSpinner spinnerForListener = (AppCompatSpinner) this.findCachedViewById(ViewIds.spinnerService);
        if (spinnerForListener != null) {
            spinnerForListener.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                    final NewDoctorAppointmentFragment fragment = NewDoctorAppointmentFragment.this;
                    // getServiceTypes returns the same list instance the adapter was given, so the
                    // position maps to the name at that index.
                    NewDoctorAppointmentFragment.setSelectedService(fragment, (String) NewDoctorAppointmentFragment.invokeGetServiceTypes(fragment).get(position));
                }

                @Override
                public void onNothingSelected(final AdapterView<?> adapterView) {
                }
            });
        }
    }

    /**
     * Stores the checked chip's text as the chosen time, or null when no chip is checked.
     */
    private void setupTimeChips() {
        final ChipGroup chipGroup = (ChipGroup) this.findCachedViewById(ViewIds.chipGroupTime);
        if (chipGroup != null) {
            chipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(final ChipGroup chipGroup, final int checkedId) {
                    CharSequence text;
                    // When the check is cleared, checkedId is View.NO_ID, findViewById returns
                    // null, and both branches below leave time null.
                    final Chip chip = (Chip) chipGroup.findViewById(checkedId);
                    String time = null;
                    if (chip != null) {
                        text = chip.getText();
                    } else {
                        text = null;
                    }
                    if (text != null) {
                        time = text.toString();
                    }
                    NewDoctorAppointmentFragment.setSelectedTime(NewDoctorAppointmentFragment.this, time);
                }
            });
        }
    }

    /**
     * Wires every control once the view exists; setupPaymentList runs before anything reads
     * paymentAdapter, and setupServiceSpinner makes the first read of the lazy service list.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setupPlaceholder();
        this.setupPaymentList();
        this.setupServiceSpinner();
        this.setupSpecialtySpinner();
        this.setupDoctorSpinner();
        this.setupCalendar();
        this.setupTimeChips();
        final MaterialButton createButton = (MaterialButton) this.findCachedViewById(ViewIds.btnCreateAppointment);
        if (createButton != null) {
            // Wraps createAppointment as a one-argument function; FunctionClickListener supplies the
            // clicked view.
            final class CreateAppointmentReference extends FunctionReferenceImpl implements Function1 {
                /**
                 * Arity 1 with this fragment as the bound receiver; the name and JVM signature
                 * describe createAppointment for Kotlin reflection and reference equality.
                 */
                CreateAppointmentReference(NewDoctorAppointmentFragment fragment) {
                    super(1, fragment, NewDoctorAppointmentFragment.class, "createAppointment", "createAppointment(Landroid/view/View;)V", 0);
                }

                @Override
                public Object invoke(Object value) {
                    // Function1 must return a value, so Unit is returned after the cast;
                    // FunctionClickListener discards it.
                    invokeTarget((View) value);
                    return Unit.INSTANCE;
                }

                public final void invokeTarget(View p1) {
                    // A null view is rejected here before the fragment is touched.
                    Intrinsics.checkNotNullParameter(p1, "p1");
                    // receiver is the fragment handed to the constructor, reached through the
                    // static bridge because createAppointment is private.
                    NewDoctorAppointmentFragment.invokeCreateAppointment((NewDoctorAppointmentFragment) receiver, p1);
                }
            }
            createButton.setOnClickListener(new FunctionClickListener(new CreateAppointmentReference(this)));
        }
    }

    @Override
    public void onDeleteClick(final Society society) {
        Intrinsics.checkNotNullParameter(society, "society");
    }

    @Override
    public void onDestroyView() {
        // The widgets are gone once the view is destroyed, so the cache is emptied and later
        // lookups resolve against the next view.
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_virtus_doc;
    }

    /**
     * Only registers the lazy builder; no resources are read until getServiceTypes first runs.
     */
    public NewDoctorAppointmentFragment() {
        final class ServiceTypesLambda extends Lambda<ArrayList<String>> implements Function0<ArrayList<String>> {
            ServiceTypesLambda() {
                super(0);
            }

            @Override
            public final ArrayList<String> invoke() {
                // getString needs the fragment attached to a context; building the list on first
                // read keeps this out of construction time.
                final String health = NewDoctorAppointmentFragment.this.getString(R.string.virtus_health);
                Intrinsics.checkNotNullExpressionValue(health, "getString(R.string.virtus_health)");
                final String cosmetic = NewDoctorAppointmentFragment.this.getString(R.string.virtus_cosmetic);
                Intrinsics.checkNotNullExpressionValue(cosmetic, "getString(R.string.virtus_cosmetic)");
                final String sports = NewDoctorAppointmentFragment.this.getString(R.string.virtus_sports);
                Intrinsics.checkNotNullExpressionValue(sports, "getString(R.string.virtus_sports)");
                return CollectionsKt.arrayListOf(new String[]{health, cosmetic, sports});
            }
        }
        this.serviceTypes = LazyKt.lazy(new ServiceTypesLambda());
    }

    @Override
    public void clearViewCache() {
        // Does nothing when no lookup has run yet and the map was never created.
        final HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns the cached view or, on a miss, looks the id up under getView() and caches it; with
     * no view yet, it returns null without caching. An id absent from the layout is stored as
     * null, which reads as a miss, so it is searched again on each call. The int id is autoboxed
     * as the map key.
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
