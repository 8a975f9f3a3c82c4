/*
 * Runs the appointment screens end to end under Robolectric against the ClinicServer stub. Each
 * test starts a fresh server through AppDriver, and stopServer shuts it down afterwards. A test
 * opens the main screen as the seeded patient or doctor and moves between screens by clicking
 * cards and buttons on the fragment on top of the nav host. It waits on the looper for each change
 * rather than assuming it is immediate. Expected row counts, names and times come from the
 * server's seed, with dates set relative to today. Two tests also call the server API directly to
 * change data behind the app's back: taking a slot and signing up a patient with no history.
 */
package jaldarel.virtus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import jaldarel.virtus.model.Appointment;
import jaldarel.virtus.model.Patient;
import jaldarel.virtus.network.NetworkModule;
import jaldarel.virtus.network.ServiceApi;
import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.view.appointments.HistoricAppointmentsFragment;
import jaldarel.virtus.view.appointments.MyAppointmentsFragment;
import jaldarel.virtus.view.appointments.OnSiteAppointmentFragment;
import jaldarel.virtus.view.appointments.OnlineAppointmentFragment;
import jaldarel.virtus.view.appointments.ScheduledAppointmentsFragment;
import jaldarel.virtus.view.dialogs.ConfirmDialog;
import jaldarel.virtus.view.doctor.DoctorAppointmentsFragment;
import jaldarel.virtus.view.main.MainActivity;
import jaldarel.virtus.view.splash.SplashActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.ClinicServer;

/** The appointment jobs: my appointments, booking on site and online, scheduled list, history, doctor agenda. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobsTest {
    /**
     * The day/month/year pattern the app's date fields and summaries use, so typed dates and
     * expected texts match.
     */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * Set by each test so stopServer can stop it even when the test fails midway.
     */
    private ClinicServer server;

    @After
    public void stopServer() {
        // Null when a test failed before starting the server.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The screen on top is the nav host's primary navigation fragment.
     */
    private static Fragment top(MainActivity main) {
        return AppDriver.topFragment(main, R.id.nav_graph_fragment);
    }

    /** Taps the view with that id on the top screen and waits for the screen it opens. */
    private static <T extends Fragment> T open(MainActivity main, int id, Class<T> screen) {
        // The click goes to the current top screen's view. Navigation completes on a later looper
        // pass, so the wait polls until the nav host shows the wanted class.
        top(main).getView().findViewById(id).performClick();
        AppDriver.waitUntil(screen.getSimpleName(), () -> screen.isInstance(top(main)));
        return screen.cast(top(main));
    }

    private static void backToMyAppointments(MainActivity main) {
        // After back, the earlier fragment's view is created again, so the wait also requires a
        // view before callers look inside it.
        main.onBackPressed();
        AppDriver.waitUntil("my appointments", () -> top(main) instanceof MyAppointmentsFragment && top(main).getView() != null);
    }

    private static String text(Fragment screen, int id) {
        // Throws ClassCastException if the id doesn't belong to a TextView.
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    /** The list's row at that position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Nothing is laid out here by itself. Measuring at 1080 wide and at most 5000 high, then
        // laying out, creates the view holders that findViewHolderForAdapterPosition returns. A
        // position outside the laid-out part gives null and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list of the list screen on top, once loaded with that many rows. */
    private static RecyclerView loadedList(MainActivity main, int rows) {
        RecyclerView list = top(main).getView().findViewById(ViewIds.rvItems);
        // Waits for the exact count, so a list that never reaches it fails with a timeout that
        // names the count.
        AppDriver.waitUntil(rows + " rows", () -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static void waitForItems(Spinner spinner, String first) {
        // Matching the first item, not just a count, tells a reloaded list from the old one. After
        // a specialty change the doctor spinner still has items until its first entry becomes the
        // new specialty's first doctor.
        AppDriver.waitUntil("spinner with " + first, () -> spinner.getAdapter() != null
                && spinner.getAdapter().getCount() > 0 && first.equals(spinner.getAdapter().getItem(0)));
    }

    /** On the booking screen: picks specialty, doctor and date as a user would and searches the free slots. */
    private static View fillBooking(Fragment form, int specialty, String firstDoctor, int doctor, String date) {
        View view = form.getView();
        Spinner specialties = view.findViewById(R.id.spinnerSpecialty);
        Spinner doctors = view.findViewById(R.id.spinnerDoctor);
        // The default lists must be in place before any selection is made.
        waitForItems(specialties, "Medicina general");
        waitForItems(doctors, "Dra. Ana Ruiz Pérez");
        specialties.setSelection(specialty);
        // Waits for the chosen specialty's doctors to replace the default list before picking one
        // from it.
        waitForItems(doctors, firstDoctor);
        doctors.setSelection(doctor);
        // Lets any requests triggered by the doctor choice finish before the date is typed and the
        // search runs.
        AppDriver.settle();
        ((EditText) view.findViewById(R.id.etDate)).setText(date);
        view.findViewById(R.id.btnSearch).performClick();
        Spinner times = view.findViewById(R.id.spinnerTime);
        // The time spinner fills once the search answer arrives; an empty answer times out here.
        AppDriver.waitUntil("free slots", () -> times.getAdapter() != null && times.getAdapter().getCount() > 0);
        return view;
    }

    /** From the confirm screen back to My appointments, then its scheduled list. */
    private static void openScheduledAfterConfirm(MainActivity main) {
        // The confirm screen's button leads away from it; where it goes depends on where the
        // booking started.
        top(main).getView().findViewById(ViewIds.confirmButton).performClick();
        AppDriver.waitUntil("back from confirm", () -> !(top(main) instanceof ConfirmDialog));
        // When the confirm screen doesn't return to My appointments, as after booking from the
        // home card, that screen is opened first.
        if (!(top(main) instanceof MyAppointmentsFragment)) {
            open(main, ViewIds.cardMyAppointments, MyAppointmentsFragment.class);
        }
        open(main, ViewIds.cardScheduledAppointment, ScheduledAppointmentsFragment.class);
    }

    private static String summary(String specialty, String doctor, String date, String time) {
        // Builds the expected text with the app's own format string, so the test doesn't depend on
        // its wording.
        return RuntimeEnvironment.getApplication().getString(R.string.form_appointment_summary, specialty, doctor, date, time);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static ServiceApi api() {
        // A ServiceApi built the way the app builds its own, used to change server data directly.
        return new NetworkModule((App) RuntimeEnvironment.getApplication()).provideServiceApi();
    }

    @Test
    public void myAppointmentsCardsOpenTheirScreens() throws Exception {
        server = AppDriver.startServer();
        MainActivity main = AppDriver.openMainAsPatient();
        // Each card is checked from My appointments, going back between them; the last card needs
        // no way back.
        open(main, ViewIds.cardMyAppointments, MyAppointmentsFragment.class);
        open(main, ViewIds.cardNewAppointment, OnSiteAppointmentFragment.class);
        backToMyAppointments(main);
        open(main, ViewIds.cardNewOnlineAppointment, OnlineAppointmentFragment.class);
        backToMyAppointments(main);
        open(main, ViewIds.cardScheduledAppointment, ScheduledAppointmentsFragment.class);
        backToMyAppointments(main);
        open(main, ViewIds.cardHistoricAppointment, HistoricAppointmentsFragment.class);
    }

    @Test
    public void bookOnSiteFromHomeStoresTheChosenAppointment() throws Exception {
        server = AppDriver.startServer();
        MainActivity main = AppDriver.openMainAsPatient();
        // A date 20 days ahead, in the format the date field expects.
        String date = LocalDate.now().plusDays(20).format(DATE);
        // Specialty 0 is Medicina general, whose first doctor is Dra. Ana Ruiz Pérez. Doctor 1 is
        // Dr. Luis Martos Gil, the name checked on the booked row.
        View form = fillBooking(open(main, ViewIds.cardAppointment, OnSiteAppointmentFragment.class),
                0, "Dra. Ana Ruiz Pérez", 1, date);
        ((Spinner) form.findViewById(R.id.spinnerTime)).setSelection(2);
        AppDriver.settle();
        form.findViewById(R.id.btnConfirm).performClick();
        AppDriver.waitUntil("confirm screen", () -> top(main) instanceof ConfirmDialog);
        assertTrue(AppDriver.texts(top(main).getView()).contains(string(R.string.new_appointment_saved)));

        openScheduledAfterConfirm(main);
        // Three seeded pending appointments plus the new one, which is expected last, at position
        // 3.
        RecyclerView list = loadedList(main, 4);
        View booked = row(list, 3);
        assertTrue(AppDriver.texts(booked).toString(), AppDriver.texts(booked).contains("Dr. Luis Martos Gil"));
        // An on-site appointment shows no conference button.
        assertFalse(booked.findViewById(R.id.btnEnterConference).isShown());
        booked.findViewById(R.id.btnShow).performClick();
        AppDriver.waitUntil("on-site screen", () -> top(main) instanceof OnSiteAppointmentFragment);
        assertEquals(summary("Medicina general", "Dr. Luis Martos Gil", date, "09:30"), text(top(main), R.id.tvAppointment));
        // Opened from the list, the appointment screen shows the summary and hides the booking
        // form.
        assertFalse(top(main).getView().findViewById(R.id.llForm).isShown());
    }

    @Test
    public void bookOnlineStoresTheChosenAppointment() throws Exception {
        server = AppDriver.startServer();
        MainActivity main = AppDriver.openMainAsPatient();
        open(main, ViewIds.cardMyAppointments, MyAppointmentsFragment.class);
        String date = LocalDate.now().plusDays(6).format(DATE);
        // Specialty 3 is Cardiología, and doctor index 0 in it is Dra. Marta León Ríos.
        View form = fillBooking(open(main, ViewIds.cardNewOnlineAppointment, OnlineAppointmentFragment.class),
                3, "Dra. Marta León Ríos", 0, date);
        // No time is picked, so the slot selected by default, 09:00, is booked, as the summary
        // below checks.
        form.findViewById(R.id.btnConfirm).performClick();
        AppDriver.waitUntil("confirm screen", () -> top(main) instanceof ConfirmDialog);

        openScheduledAfterConfirm(main);
        View booked = row(loadedList(main, 4), 3);
        // An online booking does show the conference button.
        assertTrue(booked.findViewById(R.id.btnEnterConference).isShown());
        booked.findViewById(R.id.btnShow).performClick();
        AppDriver.waitUntil("online screen", () -> top(main) instanceof OnlineAppointmentFragment);
        assertEquals(summary("Cardiología", "Dra. Marta León Ríos", date, "09:00"), text(top(main), R.id.tvAppointment));
        assertFalse(top(main).getView().findViewById(R.id.llForm).isShown());
    }

    @Test
    public void refusedBookingShowsItsErrorAndTheNextOneGoesThrough() throws Exception {
        server = AppDriver.startServer();
        MainActivity main = AppDriver.openMainAsPatient();
        open(main, ViewIds.cardMyAppointments, MyAppointmentsFragment.class);
        // Two days ahead: the day on which the direct API call below takes the slot.
        String date = LocalDate.now().plusDays(2).format(DATE);
        View form = fillBooking(open(main, ViewIds.cardNewAppointment, OnSiteAppointmentFragment.class),
                1, "Dra. Elena Soto Vidal", 0, date);
        api().createAppointment(1, 2, date, "09:00", 3, 15, 0, 0).blockingGet(); // someone else takes 09:00
        form.findViewById(R.id.btnConfirm).performClick();
        // The refusal text is looked for among the texts of the dialog on top.
        AppDriver.waitUntil("error dialog", () -> AppDriver.dialogTexts().contains("La hora elegida ya no está libre"));
        // Dismissed so later dialog checks don't see it again.
        ShadowDialog.getLatestDialog().dismiss();

        // A new search shows the taken slot is gone: the slot selected by default must now be
        // 09:15.
        form.findViewById(R.id.btnSearch).performClick();
        AppDriver.waitUntil("slots from 09:15", () -> "09:15".equals(((Spinner) form.findViewById(R.id.spinnerTime)).getSelectedItem()));
        // The same form then books successfully.
        form.findViewById(R.id.btnConfirm).performClick();
        AppDriver.waitUntil("confirm screen", () -> top(main) instanceof ConfirmDialog);
    }

    @Test
    public void scheduledListsPendingOnesAndOpensTheVideoLink() throws Exception {
        server = AppDriver.startServer();
        MainActivity main = AppDriver.openMainAsPatient();
        open(main, ViewIds.cardMyAppointments, MyAppointmentsFragment.class);
        ScheduledAppointmentsFragment scheduled = open(main, ViewIds.cardScheduledAppointment, ScheduledAppointmentsFragment.class);
        // Three pending appointments in the seed for this patient.
        RecyclerView list = loadedList(main, 3);
        for (Appointment appointment : scheduled.getItems()) {
            assertTrue(appointment.isPending());
        }
        // Row 0 has no conference button and row 1 has one, which is tapped next.
        assertFalse(row(list, 0).findViewById(R.id.btnEnterConference).isShown());
        String link = scheduled.getItems().get(1).getVideoLink();
        row(list, 1).findViewById(R.id.btnEnterConference).performClick();
        // Robolectric records the started intent instead of opening it; the link must come back
        // unchanged as the VIEW intent's data.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(link, started.getDataString());
    }

    @Test
    public void deleteCancelsOnTheServerAndLeavesTheList() throws Exception {
        server = AppDriver.startServer();
        MainActivity main = AppDriver.openMainAsPatient();
        open(main, ViewIds.cardMyAppointments, MyAppointmentsFragment.class);
        open(main, ViewIds.cardScheduledAppointment, ScheduledAppointmentsFragment.class);
        View first = row(loadedList(main, 3), 0);
        // The row's texts are kept as one string, to check afterwards that no remaining row shows
        // the same appointment.
        String shown = AppDriver.texts(first).toString();
        first.findViewById(R.id.btnDelete).performClick();
        AppDriver.waitUntil("confirm screen", () -> top(main) instanceof ConfirmDialog);
        assertTrue(AppDriver.texts(top(main).getView()).contains(string(R.string.appointment_deleted)));

        openScheduledAfterConfirm(main);
        // One row fewer than before the deletion.
        RecyclerView list = loadedList(main, 2);
        for (int i = 0; i < 2; i++) {
            assertFalse(shown.equals(AppDriver.texts(row(list, i)).toString()));
        }
    }

    @Test
    public void historyListsClosedOnesAndOpensThemReadOnly() throws Exception {
        server = AppDriver.startServer();
        MainActivity main = AppDriver.openMainAsPatient();
        open(main, ViewIds.cardMyAppointments, MyAppointmentsFragment.class);
        HistoricAppointmentsFragment history = open(main, ViewIds.cardHistoricAppointment, HistoricAppointmentsFragment.class);
        // Two closed appointments in the seed.
        RecyclerView list = loadedList(main, 2);
        for (Appointment appointment : history.getItems()) {
            assertTrue(appointment.isClosed());
        }
        // a tap on a row while the list is being refreshed, before its next layout, opens nothing
        View first = row(list, 0);
        list.getAdapter().notifyDataSetChanged();
        first.findViewById(R.id.cardAppointmentData).performClick();
        assertTrue(top(main) instanceof HistoricAppointmentsFragment);
        // Looked up again after a fresh layout, the row opens the appointment read-only, as the
        // hidden form shows.
        row(list, 0).findViewById(R.id.cardAppointmentData).performClick();
        AppDriver.waitUntil("on-site screen", () -> top(main) instanceof OnSiteAppointmentFragment);
        // The first history row is the appointment 20 days back at 09:15.
        String date = LocalDate.now().minusDays(20).format(DATE);
        assertEquals(summary("Medicina general", "Dra. Ana Ruiz Pérez", date, "09:15"), text(top(main), R.id.tvAppointment));
        assertFalse(top(main).getView().findViewById(R.id.llForm).isShown());
    }

    @Test
    public void noHistoryShowsNoHistoricAppointments() throws Exception {
        server = AppDriver.startServer();
        // Signs up a new patient straight through the API, so the server knows the patient but
        // holds no appointments for them.
        api().signUpPatient("87654321X", 0, "Nuevo", "Paciente", "01/01/1990", "Calle 1", "Madrid", "28001", "Madrid",
                "nuevo@example.com", "", "600000000", "1", "secret2", "H", 0, 1, 0L).blockingGet();
        Patient stored = new Patient();
        stored.setEmail("nuevo@example.com");
        stored.setPassword("secret2");
        // Stored with just email and password, as AppDriver does for the seeded patient, so the
        // splash signs this patient in.
        ServiceLocator.Companion.getInstance(RuntimeEnvironment.getApplication()).put("patient", stored);
        // Started by hand because openMainAsPatient would store the seeded patient instead.
        MainActivity main = AppDriver.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        AppDriver.waitUntil("home", () -> top(main) != null);
        open(main, ViewIds.cardMyAppointments, MyAppointmentsFragment.class);
        HistoricAppointmentsFragment history = open(main, ViewIds.cardHistoricAppointment, HistoricAppointmentsFragment.class);
        // The empty state appears once the empty history answer has been handled.
        AppDriver.waitUntil("empty state", () -> history.getView().findViewById(ViewIds.llEmpty).isShown());
        assertEquals(string(R.string.no_historic_appointments), text(history, ViewIds.tvEmpty));
    }

    @Test
    public void doctorAgendaShowsTodayThenTheTappedDay() throws Exception {
        server = AppDriver.startServer();
        MainActivity main = AppDriver.openMainAsDoctor();
        // On the doctor's home, cardAppointment opens the agenda, which starts on today with one
        // row.
        RecyclerView today = open(main, ViewIds.cardAppointment, DoctorAppointmentsFragment.class).getView().findViewById(R.id.appointmentsList);
        AppDriver.waitUntil("today's row", () -> today.getAdapter().getItemCount() == 1);
        // rebuilt (a rotation): today's row is shown once, not added to the list the screen had
        main = AppDriver.recreate(main);
        DoctorAppointmentsFragment agenda = (DoctorAppointmentsFragment) top(main);
        RecyclerView list = agenda.getView().findViewById(R.id.appointmentsList);
        RecyclerView strip = agenda.getView().findViewById(R.id.calendarView);
        // Gives a repeated load time to land; the count must still be one.
        AppDriver.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(row(list, 0)).toString().contains("13:00"));

        // Strip position 3 is a seeded day with one appointment at 10:00, and position 1 a day
        // with none.
        row(strip, 3).performClick();
        AppDriver.waitUntil("that day's row", () -> list.getAdapter().getItemCount() == 1
                && AppDriver.texts(row(list, 0)).toString().contains("10:00"));

        row(strip, 1).performClick();
        // An empty day shows the empty-state layout and clears the list.
        AppDriver.waitUntil("empty day", () -> agenda.getView().findViewById(ViewIds.emptyStateLayout).isShown());
        assertEquals(string(R.string.no_day_appointments), text(agenda, ViewIds.emptyStateText));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
