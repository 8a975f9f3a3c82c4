/*
 * Checks under Robolectric the main activity's navigation and screens against a stub clinic server
 * that is started before each test and stopped after it. The tests cover home cards opening their
 * fragments, the toolbar arrow and back key returning home or raising the exit dialog, contact
 * buttons starting dial, mail, map and web intents, the call permission flow, the new appointment
 * form's pickers, and the confirm dialog. Tests drive the UI by clicks and read results back
 * through AppDriver.topFragment on the navigation host and through the intents the shadow activity
 * records. Some checks read library internals by reflection or through shadows, such as the Lottie
 * resource id and the resource a drawable came from.
 */
package jaldarel.virtus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.fragment.app.Fragment;
import androidx.navigation.ActivityKt;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;

import jaldarel.virtus.doctorbooking.NewDoctorAppointmentFragment;
import jaldarel.virtus.navigation.AppNavigator;
import jaldarel.virtus.view.appointments.MyAppointmentsFragment;
import jaldarel.virtus.view.appointments.OnSiteAppointmentFragment;
import jaldarel.virtus.view.clinicalReports.ClinicalReportsFragment;
import jaldarel.virtus.view.contact.ContactFragment;
import jaldarel.virtus.view.dialogs.ConfirmDialog;
import jaldarel.virtus.view.doctor.DoctorAppointmentsFragment;
import jaldarel.virtus.view.ehealth.EHealthFragment;
import jaldarel.virtus.view.home.HomeFragment;
import jaldarel.virtus.view.info.InfoFragment;
import jaldarel.virtus.view.main.MainActivity;
import jaldarel.virtus.view.virtusCard.VirtusCardFragment;
import jaldarel.virtus.view.wallet.WalletFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.ClinicServer;

/** The main screen's jobs: home and toolbar, contact, the static screens, the new-appointment form, the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class MainScreenJobsTest {
    /**
     * Started in start and stopped in stopServer around every test, so tests here never stop it
     * themselves.
     */
    private ClinicServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Whatever the nav host shows on top, including a dialog fragment reached through navigation,
     * which the confirm dialog tests rely on.
     */
    private static Fragment top(MainActivity main) {
        return AppDriver.topFragment(main, R.id.nav_graph_fragment);
    }

    /**
     * Waits by type rather than exact class, and names the wait after the screen so a timeout
     * tells which screen never came.
     */
    private static void clickAndWait(MainActivity main, int id, Class<? extends Fragment> screen) {
        main.findViewById(id).performClick();
        AppDriver.waitUntil(screen.getSimpleName(), () -> screen.isInstance(top(main)));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void homeCardsOpenTheirScreens() {
        MainActivity main = AppDriver.openMainAsPatient();
        int[] cards = {R.id.cardMyAppointments, R.id.cardAppointment, R.id.cardClinicalReports, R.id.cardEHealth,
                R.id.cardVirtusCard, R.id.cardWallet, R.id.cardInfo, R.id.cardContact, R.id.cardLogout};
        // Each card must be shown, and a failure names it by its resource entry.
        for (int card : cards) {
            assertTrue(main.getResources().getResourceEntryName(card), main.findViewById(card).isShown());
        }
        // Each pair is a card and the fragment it must open. After each one, back must bring home
        // up again, because the next card is looked up on home.
        Object[][] opens = {{R.id.cardMyAppointments, MyAppointmentsFragment.class},
                {R.id.cardAppointment, OnSiteAppointmentFragment.class},
                {R.id.cardClinicalReports, ClinicalReportsFragment.class},
                {R.id.cardContact, ContactFragment.class}};
        for (Object[] open : opens) {
            clickAndWait(main, (Integer) open[0], (Class<? extends Fragment>) open[1]);
            main.onBackPressed();
            AppDriver.waitUntil("home", () -> top(main) instanceof HomeFragment);
        }
    }

    @Test
    public void otherScreensGetABackArrowAndContactTheAlternateStyle() {
        MainActivity main = AppDriver.openMainAsPatient();
        MaterialToolbar toolbar = main.findViewById(R.id.toolbar);
        // Home has no navigation icon, while the other screens get one.
        assertNull(toolbar.getNavigationIcon());
        clickAndWait(main, R.id.cardInfo, InfoFragment.class);
        assertNotNull(toolbar.getNavigationIcon());
        // Info uses the background colour for the navigation bar, and contact uses the dark
        // primary colour.
        assertEquals(main.getColor(R.color.colorBackground), main.getWindow().getNavigationBarColor());
        clickNavigation(toolbar);
        AppDriver.waitUntil("home", () -> top(main) instanceof HomeFragment);
        assertNull(toolbar.getNavigationIcon());
        clickAndWait(main, R.id.cardContact, ContactFragment.class);
        assertEquals(main.getColor(R.color.colorPrimaryDark), main.getWindow().getNavigationBarColor());
        // The toolbar menu action on contact leads home as well.
        shadowOf(main).clickMenuItem(R.id.action_menu);
        AppDriver.waitUntil("home", () -> top(main) instanceof HomeFragment);
    }

    /**
     * The navigation icon is drawn by an ImageButton child of the toolbar, and the first such
     * child is clicked.
     */
    private static void clickNavigation(MaterialToolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }

    private static void clickDialogButton(WhichButton which) {
        // The latest dialog is cast to MaterialDialog, so this fails if some other dialog is on
        // top.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), which).performClick();
    }

    @Test
    public void backOnHomeAsksToExitAndExitsOnConfirm() {
        MainActivity main = AppDriver.openMainAsPatient();
        // The first back opens the exit dialog. Negative keeps the activity running, and a second
        // back reopens the dialog so that positive can finish the activity.
        main.onBackPressed();
        AppDriver.waitUntil("exit dialog", () -> AppDriver.dialogTexts().contains(string(R.string.sure_exit)));
        clickDialogButton(WhichButton.NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        clickDialogButton(WhichButton.POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnTheDoctorsAgendaAsksToExit() {
        MainActivity main = AppDriver.openMainAsDoctor();
        // For a doctor the appointment card opens the agenda, and back there asks to exit just as
        // it does on home.
        clickAndWait(main, R.id.cardAppointment, DoctorAppointmentsFragment.class);
        main.onBackPressed();
        AppDriver.waitUntil("exit dialog", () -> AppDriver.dialogTexts().contains(string(R.string.sure_exit)));
        clickDialogButton(WhichButton.POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void staticScreensOpenFromTheirHomeCards() {
        MainActivity main = AppDriver.openMainAsPatient();
        // Each row is a card, the fragment it opens and a string that screen must show.
        Object[][] opens = {{R.id.cardInfo, InfoFragment.class, R.string.info_text},
                {R.id.cardEHealth, EHealthFragment.class, R.string.ehealth_text},
                {R.id.cardVirtusCard, VirtusCardFragment.class, R.string.screen_virtus_card_text},
                {R.id.cardWallet, WalletFragment.class, R.string.screen_wallet_text}};
        for (Object[] open : opens) {
            clickAndWait(main, (Integer) open[0], (Class<? extends Fragment>) open[1]);
            assertTrue(AppDriver.texts(top(main).requireView()).contains(string((Integer) open[2])));
            main.onBackPressed();
            AppDriver.waitUntil("home", () -> top(main) instanceof HomeFragment);
        }
    }

    private static MainActivity openContact() {
        MainActivity main = AppDriver.openMainAsPatient();
        clickAndWait(main, R.id.cardContact, ContactFragment.class);
        return main;
    }

    private static Intent clickForIntent(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // The intent is read right after the click, so only activities the click starts
        // synchronously are seen; reading it also takes it off the queue.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(main.getResources().getResourceEntryName(id), started);
        return started;
    }

    /** Installs an app that views URIs of the scheme (a maps app, a browser, a social app). */
    private static void installViewer(MainActivity main, String pkg, String scheme) throws Exception {
        // The component is named after the package plus .View, and the filter matches ACTION_VIEW
        // in the default category for any URI of the scheme.
        ComponentName viewer = new ComponentName(pkg, pkg + ".View");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void contactCallDialsTheClinicWhenCallPhoneIsGranted() {
        MainActivity main = openContact();
        // With CALL_PHONE granted, the tap goes straight to a dial intent for the phone string
        // resource.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent dial = clickForIntent(main, R.id.contactCallButton);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + string(R.string.contact_info_phone), dial.getDataString());
    }

    /** Taps call, the system asks for CALL_PHONE and the user refuses: the phone permission message shows. */
    private static void callRefused(MainActivity main) {
        main.findViewById(R.id.contactCallButton).performClick();
        // With the permission missing, the request shows up as a started REQUEST_PERMISSIONS
        // activity.
        Intent prompt = shadowOf(main).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", prompt.getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Sending back a result that marks CALL_PHONE denied plays the user's refusal.
        shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CALL_PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        AppDriver.waitUntil("permission message", () -> AppDriver.dialogTexts().contains(string(R.string.phone_permission)));
        // No dial intent may follow the refusal. The message dialog is dismissed so that the next
        // call's wait sees a fresh one.
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void contactCallRefusedAsksAgainUntilRefusedForGoodThenOpensSettings() {
        MainActivity main = openContact();
        callRefused(main);
        // refused once: the system would still ask, so the next tap asks again
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        callRefused(main);
        // refused for good: the system no longer asks, so the tap opens the app's page in settings
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, false);
        // The settings intent must target this app's own package.
        Intent settings = clickForIntent(main, R.id.contactCallButton);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:jaldarel.virtus", settings.getDataString());
    }

    @Test
    public void contactEmailAddressesAndWebPagesStartTheirIntents() throws Exception {
        MainActivity main = openContact();
        // Mail goes through a chooser that wraps a SENDTO intent to the mailto address.
        Intent chooser = clickForIntent(main, R.id.contactMailButton);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + string(R.string.contact_info_email), mail.getDataString());

        // A geo viewer is installed so the map intents resolve. The icon and the text of each
        // address start the same intent, with the coordinates first and the address string in
        // brackets at the end.
        installViewer(main, "maps.example", "geo");
        for (int id : new int[]{R.id.contactAddress1Icon, R.id.contactAddress1Text}) {
            String map = clickForIntent(main, id).getDataString();
            assertTrue(map, map.startsWith("geo:40.48835822932323,-3.3570752675621915?q="));
            assertTrue(map, map.endsWith("(" + string(R.string.contact_address1) + ")"));
        }
        for (int id : new int[]{R.id.contactAddress2Icon, R.id.contactAddress2Text}) {
            String map = clickForIntent(main, id).getDataString();
            assertTrue(map, map.startsWith("geo:40.488106298534746,-3.357669376842164?q="));
            assertTrue(map, map.endsWith("(" + string(R.string.contact_address2) + ")"));
        }
        // Each web link, whether tapped by icon or by text, opens its string resource as the URI.
        assertEquals(string(R.string.contact_info_web1), clickForIntent(main, R.id.contactWeb1Icon).getDataString());
        assertEquals(string(R.string.contact_info_web1), clickForIntent(main, R.id.contactWeb1Text).getDataString());
        assertEquals(string(R.string.contact_info_web2), clickForIntent(main, R.id.contactWeb2Icon).getDataString());
        assertEquals(string(R.string.contact_info_web2), clickForIntent(main, R.id.contactWeb2Text).getDataString());
    }

    @Test
    public void contactTwitterAndFacebookOpenTheirAppsOrFallBackToTheWeb() throws Exception {
        MainActivity main = openContact();
        // checkActivities makes starting an intent that no activity matches fail, so each button
        // has to pick a scheme that some installed app handles.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        installViewer(main, "browser.example", "https");
        // With only a browser installed, both social buttons fall back to their https pages.
        assertEquals("https://twitter.com/#!/example_page", clickForIntent(main, R.id.twitterButton).getDataString());
        assertEquals("https://www.facebook.com/ExamplePage", clickForIntent(main, R.id.facebookButton).getDataString());

        installViewer(main, "twitter.example", "twitter");
        // Once an app handles the twitter scheme, that button switches to its app URI.
        assertEquals("twitter://user?screen_name=example_page", clickForIntent(main, R.id.twitterButton).getDataString());
        // The second social button also needs its package installed with a version code, plus an
        // app for the fb scheme, before it builds the fb URI that wraps its web page.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.setLongVersionCode(3002850);
        shadowOf(main.getPackageManager()).installPackage(facebook);
        installViewer(main, "com.facebook.katana", "fb");
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/ExamplePage",
                clickForIntent(main, R.id.facebookButton).getDataString());
    }

    /** The raw resource the dialog's Lottie view was given. */
    private static int animationOf(View dialog) throws Exception {
        // Reads LottieAnimationView's private animationResId field by reflection; if the library
        // renames that field, this throws NoSuchFieldException.
        Field resource = LottieAnimationView.class.getDeclaredField("animationResId");
        resource.setAccessible(true);
        return resource.getInt(dialog.findViewById(R.id.dialogAnimation));
    }

    private static int iconOf(View dialog) {
        // The shadow drawable records the resource it was created from, which is then compared
        // with the expected icon.
        return shadowOf(((ImageView) dialog.findViewById(R.id.dialogIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void newAppointmentFormFillsItsPickersAndCreateShowsTheConfirmDialog() throws Exception {
        MainActivity main = AppDriver.openMainAsPatient();
        // The form is reached by navigating to its destination directly, since no home card is
        // used here.
        ActivityKt.findNavController(main, R.id.nav_graph_fragment).navigate(R.id.newDoctorAppointmentFragment);
        AppDriver.waitUntil("form", () -> top(main) instanceof NewDoctorAppointmentFragment);
        View form = top(main).requireView();
        SpinnerAdapter services = ((Spinner) form.findViewById(R.id.spinnerService)).getAdapter();
        assertEquals(string(R.string.virtus_health), services.getItem(0));
        assertEquals(string(R.string.virtus_sports), services.getItem(2));
        // The pickers must hold five specialties and four doctors, and below, six time chips and
        // six payment methods.
        assertEquals(5, ((Spinner) form.findViewById(R.id.spinnerSpecialty)).getAdapter().getCount());
        assertEquals(4, ((Spinner) form.findViewById(R.id.spinnerDoctor)).getAdapter().getCount());
        CalendarView calendar = form.findViewById(R.id.calendarView);
        // The calendar must span from now to six months ahead. A minute's slack allows for the
        // time passing between the form's setup and these reads.
        Calendar max = Calendar.getInstance();
        max.add(Calendar.MONTH, 6);
        assertTrue(Math.abs(System.currentTimeMillis() - calendar.getMinDate()) < 60_000);
        assertTrue(Math.abs(max.getTimeInMillis() - calendar.getMaxDate()) < 60_000);
        assertEquals(6, ((ChipGroup) form.findViewById(R.id.chipGroupTime)).getChildCount());
        assertEquals(6, ((RecyclerView) form.findViewById(R.id.rvPaymentMethods)).getAdapter().getItemCount());

        form.findViewById(R.id.btnCreateAppointment).performClick();
        AppDriver.waitUntil("confirm dialog", () -> top(main) instanceof ConfirmDialog);
        View dialog = top(main).requireView();
        // The dialog's texts in order are the title, the saved line, the subtext and the accept
        // button. This dialog uses the plus icon and the ok animation.
        assertEquals(Arrays.asList(string(R.string.new_appointment_online), string(R.string.new_appointment_saved),
                string(R.string.new_appointment_subtext), string(R.string.accept)), AppDriver.texts(dialog));
        assertEquals(R.drawable.ic_plus, iconOf(dialog));
        assertEquals(R.raw.ok, animationOf(dialog));
        dialog.findViewById(R.id.confirmButton).performClick();
        // Confirming returns home with nothing left to pop, so the form is no longer on the back
        // stack.
        AppDriver.waitUntil("home", () -> top(main) instanceof HomeFragment);
        assertFalse(ActivityKt.findNavController(main, R.id.nav_graph_fragment).popBackStack());
    }

    @Test
    public void confirmDialogWithDefaultsHidesTheSubtextAndItsButtonClosesIt() throws Exception {
        MainActivity main = AppDriver.openMainAsPatient();
        clickAndWait(main, R.id.cardInfo, InfoFragment.class);
        // Calls the Kotlin default-argument bridge. The int before null tells it which parameters
        // keep their defaults, and the checks below show the outcome: the subtext is hidden and
        // the delete icon and animation are used.
        AppNavigator.showConfirmDialog$default(AppNavigator.instance, ActivityKt.findNavController(main, R.id.nav_graph_fragment),
                "Title", 0, 0, "Text", "ignored", 44, null);
        AppDriver.waitUntil("confirm dialog", () -> top(main) instanceof ConfirmDialog);
        View dialog = top(main).requireView();
        assertEquals(Arrays.asList("Title", "Text", string(R.string.accept)), AppDriver.texts(dialog));
        assertEquals(R.drawable.ic_delete, iconOf(dialog));
        assertEquals(R.raw.delete, animationOf(dialog));
        dialog.findViewById(R.id.confirmButton).performClick();
        // The button only closes the dialog, leaving Info on top.
        AppDriver.waitUntil("back", () -> top(main) instanceof InfoFragment);
    }
}
