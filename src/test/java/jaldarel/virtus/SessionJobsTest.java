/*
 * Exercises signing in, signing up, password recovery, the contact screen and signing out, with a
 * ClinicServer running for each test. Flows start from SplashActivity with nothing stored, and
 * AppDriver.follow builds each activity the current one starts. After typing into fields and
 * pressing buttons, a test waits for a dialog text, for a fragment on top of the init-session nav
 * host, or for the next activity. It then checks what ServiceLocator stored. confirmDialog presses
 * the positive button of the newest dialog, which lets a test continue after an error or a
 * confirmation.
 */
package jaldarel.virtus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import jaldarel.virtus.model.Patient;
import jaldarel.virtus.navigation.AppNavigator;
import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.util.StringUtilsKt;
import jaldarel.virtus.view.contact.ContactFragment;
import jaldarel.virtus.view.doctor.DoctorAppointmentsFragment;
import jaldarel.virtus.view.initSession.InitSessionActivity;
import jaldarel.virtus.view.initSession.login.LogInFragment;
import jaldarel.virtus.view.initSession.signup.SignUpFragment;
import jaldarel.virtus.view.main.MainActivity;
import jaldarel.virtus.view.splash.SplashActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.ClinicServer;

/** The session jobs: sign-in (patient, doctor), sign-up, recover password and contact, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    /**
     * Created in startServer and stopped in stopServer, so each test gets a fresh server.
     */
    private ClinicServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static ServiceLocator store() {
        // The application-wide store. Tests read the signed-in patient under "patient" and the
        // doctor's id under "doctor_id".
        return ServiceLocator.Companion.getInstance(RuntimeEnvironment.getApplication());
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void confirmDialog() {
        // Casts the latest dialog recorded by ShadowDialog to MaterialDialog, so it throws if the
        // newest dialog is of another kind. It is only called after a wait has seen the expected
        // text.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
    }

    /** Starts the app with nothing stored: the splash opens the sign-in screen. */
    private static InitSessionActivity openSignIn() {
        // setup takes the splash through create, start and resume. With nothing stored, follow
        // then builds the InitSessionActivity it starts.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        InitSessionActivity init = AppDriver.follow(splash, InitSessionActivity.class);
        AppDriver.waitUntil("sign-in screen", () ->
                AppDriver.topFragment(init, R.id.init_session_nav_graph_fragment) instanceof LogInFragment);
        return init;
    }

    private static void signIn(InitSessionActivity init, String user, String password) {
        ((EditText) init.findViewById(R.id.email)).setText(user);
        ((EditText) init.findViewById(R.id.password)).setText(password);
        // Pressing login returns before any result arrives, so callers then wait for a dialog or
        // for the next activity.
        init.findViewById(R.id.logInButton).performClick();
    }

    @Test
    public void patientSignInStoresThePatientAndOpensMain() {
        InitSessionActivity init = openSignIn();
        signIn(init, AppDriver.PATIENT_EMAIL, AppDriver.PATIENT_PASSWORD);
        AppDriver.follow(init, MainActivity.class);
        // The stored patient must be the one the server returned for the patient's email: id 1 and
        // that DNI.
        Patient stored = store().getObject("patient", Patient.class);
        assertEquals(Long.valueOf(1), stored.getId());
        assertEquals("12345678Z", stored.getDni());
        // a result that arrives once the screen is gone has no activity to open main from
        AppNavigator.instance.openMainActivity(null);
    }

    @Test
    public void signInErrorsShowTheirMessage() {
        InitSessionActivity init = openSignIn();
        // Empty email and password bring up empty_fields. confirmDialog closes it so the next
        // attempt's dialog can be seen.
        signIn(init, "", "");
        AppDriver.waitUntil("empty fields", () -> AppDriver.dialogTexts().contains(text(R.string.empty_fields)));
        confirmDialog();
        signIn(init, AppDriver.PATIENT_EMAIL, "wrong");
        // A wrong password shows the server's own message instead of a string resource, and no
        // activity is started.
        AppDriver.waitUntil("server's text", () -> AppDriver.dialogTexts().contains("Email o contraseña incorrectos"));
        assertEquals(null, shadowOf(init).getNextStartedActivity());
        // rebuilt (a rotation) after the failed try: the screen comes back with no progress dialog to close
        InitSessionActivity rebuilt = AppDriver.recreate(init);
        // After recreation the login fragment is again on top of the init-session nav host.
        assertTrue(AppDriver.topFragment(rebuilt, R.id.init_session_nav_graph_fragment) instanceof LogInFragment);
    }

    @Test
    public void doctorSignInOpensMainInDoctorMode() {
        InitSessionActivity init = openSignIn();
        // The doctor's user name goes into the same email field. Success stores the doctor's id as
        // a long under "doctor_id", which must equal AppDriver.DOCTOR_ID.
        signIn(init, "doctor1", "doctor1pass");
        MainActivity main = AppDriver.follow(init, MainActivity.class);
        assertEquals(AppDriver.DOCTOR_ID, store().getLong("doctor_id"));
        AppDriver.waitUntil("home", () -> AppDriver.topFragment(main, R.id.nav_graph_fragment) != null);
        // In doctor mode the appointments and clinical-report cards are hidden, and
        // cardAppointment leads to DoctorAppointmentsFragment.
        assertFalse(main.findViewById(R.id.cardMyAppointments).isShown());
        assertFalse(main.findViewById(R.id.cardClinicalReports).isShown());
        main.findViewById(R.id.cardAppointment).performClick();
        AppDriver.waitUntil("agenda", () ->
                AppDriver.topFragment(main, R.id.nav_graph_fragment) instanceof DoctorAppointmentsFragment);
    }

    private static SignUpFragment openSignUp(InitSessionActivity init) {
        init.findViewById(R.id.signUpButton).performClick();
        AppDriver.waitUntil("sign-up screen", () ->
                AppDriver.topFragment(init, R.id.init_session_nav_graph_fragment) instanceof SignUpFragment);
        // Returns the fragment the wait has just seen on top.
        return (SignUpFragment) AppDriver.topFragment(init, R.id.init_session_nav_graph_fragment);
    }

    private static void fillSignUp(View form, String dni, String email) {
        // ids and values are parallel arrays: entry i of values goes into field ids[i]. A new
        // field needs an entry at the same index in both arrays.
        int[] ids = {R.id.etDni, R.id.etName, R.id.etSurnames, R.id.etBirthDate, R.id.etAddress, R.id.etCity,
                R.id.etPostalCode, R.id.etProvince, R.id.etEmail, R.id.etMobile, R.id.etPassword};
        String[] values = {dni, "Ana", "Ruiz Gil", "02/02/1990", "Calle Sol 3", "Madrid", "28001", "Madrid", email,
                "600222333", "nueva1"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        ((CheckBox) form.findViewById(R.id.cbPolicy)).setChecked(true);
        // The policy box is checked before submitting, so each call fails only on the rule its
        // test targets.
        form.findViewById(R.id.btnSignUp).performClick();
    }

    @Test
    public void signUpCreatesThePatientAndOpensMain() {
        InitSessionActivity init = openSignIn();
        SignUpFragment signUp = openSignUp(init);
        fillSignUp(signUp.requireView(), "Y1234567X", "ana@example.com");
        AppDriver.follow(init, MainActivity.class);
        Patient stored = store().getObject("patient", Patient.class);
        // A new patient gets an id of at least 1000, which sets it apart from patient 1.
        assertTrue(stored.getId() >= 1000);
        assertEquals("Y1234567X", stored.getDni());
        assertEquals("ana@example.com", stored.getEmail());
    }

    @Test
    public void signUpErrorsShowTheirStatus() {
        InitSessionActivity init = openSignIn();
        SignUpFragment signUp = openSignUp(init);
        // The first attempt changes only the DNI's control letter and must show form_dni_invalid.
        fillSignUp(signUp.requireView(), "12345678A", "ana@example.com");
        AppDriver.waitUntil("invalid DNI", () -> AppDriver.dialogTexts().contains(text(R.string.form_dni_invalid)));
        confirmDialog();
        // The second attempt uses a valid DNI with the existing patient's email and must show
        // form_user_exists.
        fillSignUp(signUp.requireView(), "12345678Z", AppDriver.PATIENT_EMAIL);
        AppDriver.waitUntil("already exists", () -> AppDriver.dialogTexts().contains(text(R.string.form_user_exists)));
    }

    @Test
    public void recoverPasswordOpensBrowserAndContactHasBackArrow() {
        InitSessionActivity init = openSignIn();
        init.findViewById(R.id.recoverPasswordButton).performClick();
        // Robolectric records the started intent instead of opening a browser, so the test can
        // check its action and address.
        Intent browser = shadowOf(init).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://patients.clinic.example/recuperar-contrasena.aspx", browser.getDataString());
        init.findViewById(R.id.contactButton).performClick();
        AppDriver.waitUntil("contact screen", () ->
                AppDriver.topFragment(init, R.id.init_session_nav_graph_fragment) instanceof ContactFragment);
        // The contact button is hidden while the contact screen is on top, and it shows again once
        // sign-in is back.
        assertFalse(init.findViewById(R.id.contactButton).isShown());
        Toolbar toolbar = init.findViewById(R.id.toolbar);
        // The loop picks out the toolbar's back arrow by type, clicking every ImageButton child
        // except contactButton.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton && toolbar.getChildAt(i).getId() != R.id.contactButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        AppDriver.waitUntil("back on sign-in", () ->
                AppDriver.topFragment(init, R.id.init_session_nav_graph_fragment) instanceof LogInFragment);
        assertTrue(init.findViewById(R.id.contactButton).isShown());
    }

    /** Signs out from home, then starts the app again: it must open sign-in, not the main screen. */
    private static void signOutAndStartAgain(MainActivity main) {
        // Sign-out asks first with logout_confirm. Confirming starts InitSessionActivity, which
        // follow then builds.
        main.findViewById(R.id.cardLogout).performClick();
        AppDriver.waitUntil("confirm", () -> AppDriver.dialogTexts().contains(text(R.string.logout_confirm)));
        confirmDialog();
        AppDriver.follow(main, InitSessionActivity.class);
        // Starts a new splash with whatever was left stored. openSignIn's wait fails unless it
        // reaches LogInFragment.
        openSignIn();
    }

    @Test
    public void signOutLeavesNoSessionForPatientOrDoctor() {
        // Runs the same sign-out check for each role one after the other, against the same server.
        signOutAndStartAgain(AppDriver.openMainAsPatient());
        signOutAndStartAgain(AppDriver.openMainAsDoctor());
    }

    @Test
    public void isValidDniCountsNieLetterAndRefusesWrongControlLetter() {
        // Three cases: eight digits with their letter are accepted, a value that starts with a
        // letter is accepted, and the first value's digits with another final letter are refused.
        assertTrue(StringUtilsKt.isValidDni("12345678Z"));
        assertTrue(StringUtilsKt.isValidDni("Y1234567X"));
        assertFalse(StringUtilsKt.isValidDni("12345678A"));
    }
}
