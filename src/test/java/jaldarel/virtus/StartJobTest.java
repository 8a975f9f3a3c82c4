/*
 * Robolectric tests of app start-up. Each test that needs a server starts one through AppDriver
 * and keeps it in a field so the @After method can stop it; it then builds SplashActivity or uses
 * AppDriver helpers and waits for the screen or dialog that should follow. With a server and
 * nothing stored, the splash leads to InitSessionActivity showing LogInFragment. A stored patient
 * or doctor is taken to the main screen. With no server, the cannot_connect_db text must appear in
 * a dialog while the splash stays open.
 */
package jaldarel.virtus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import jaldarel.virtus.model.Patient;
import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.view.initSession.InitSessionActivity;
import jaldarel.virtus.view.initSession.login.LogInFragment;
import jaldarel.virtus.view.splash.SplashActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.ClinicServer;

/** The start job: the splash checks the server, then opens the screen the stored session calls for. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    private ClinicServer server;

    @After
    public void stopServer() {
        // JUnit makes a new instance for each test, so the field is still null in the server-down
        // test, which never starts one.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void serverUpAndNothingStoredOpensSignIn() throws Exception {
        server = AppDriver.startServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        InitSessionActivity init = AppDriver.follow(splash, InitSessionActivity.class);
        AppDriver.waitUntil("sign-in screen", () ->
                AppDriver.topFragment(init, R.id.init_session_nav_graph_fragment) instanceof LogInFragment);
    }

    @Test
    public void storedPatientIsSignedInAgainAndOpensMain() throws Exception {
        server = AppDriver.startServer();
        AppDriver.openMainAsPatient();
        Patient stored = ServiceLocator.Companion.getInstance(RuntimeEnvironment.getApplication()).getObject("patient", Patient.class);
        assertEquals(Long.valueOf(1), stored.getId());
        assertEquals("12345678Z", stored.getDni());
    }

    @Test
    public void storedDoctorOpensMain() throws Exception {
        server = AppDriver.startServer();
        AppDriver.openMainAsDoctor();
    }

    @Test
    public void serverDownShowsCannotConnect() {
        // No server is started here, so the splash's check has nothing to reach.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String message = RuntimeEnvironment.getApplication().getString(R.string.cannot_connect_db);
        AppDriver.waitUntil("cannot-connect dialog", () -> AppDriver.dialogTexts().contains(message));
        // The message is the list of dialog texts, so a failure shows what was on screen; the
        // splash must not have called finish().
        assertTrue(AppDriver.dialogTexts().toString(), !splash.isFinishing());
    }
}
