package jaldarel.virtus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jaldarel.virtus.model.Patient;
import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.view.main.MainActivity;
import jaldarel.virtus.view.splash.SplashActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.ClinicServer;

/**
 * Drives the app in Robolectric the way a device would: the stand-in server on the port of
 * api_base_url, the main looper and the network left to run, started activities followed.
 */
public final class AppDriver {
    /**
     * Must equal the port in api_base_url, or the app's requests miss the server.
     */
    public static final int PORT = 8089;

    private AppDriver() {
    }

    /** A fresh stand-in server (new seed) and no stored session left from an earlier run. */
    public static ClinicServer startServer() throws Exception {
        ServiceLocator.setInstance(null);
        return ClinicServer.start(PORT);
    }

    /** The seed's patient and doctor (stubs/server/ClinicServer). */
    public static final String PATIENT_EMAIL = "paciente@example.com", PATIENT_PASSWORD = "secret1";
    public static final long DOCTOR_ID = 1;

    /** Starts the app from its launcher with a stored patient: the splash signs her in and opens the main screen. */
    public static MainActivity openMainAsPatient() {
        Patient stored = new Patient();
        stored.setEmail(PATIENT_EMAIL);
        stored.setPassword(PATIENT_PASSWORD);
        // Email and password are stored so the splash has the credentials to sign in with.
        ServiceLocator.Companion.getInstance(RuntimeEnvironment.getApplication()).put("patient", stored);
        return openMain();
    }

    /** Starts the app from its launcher with a stored doctor id: the splash opens the main screen. */
    public static MainActivity openMainAsDoctor() {
        ServiceLocator.Companion.getInstance(RuntimeEnvironment.getApplication()).put("doctor_id", DOCTOR_ID);
        return openMain();
    }

    private static MainActivity openMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = follow(splash, MainActivity.class);
        // Returns only once the nav host shows a fragment, not just when the activity exists.
        waitUntil("home", () -> topFragment(main, R.id.nav_graph_fragment) != null);
        return main;
    }

    /** Lets the main looper (and its clock) run until the condition holds, at most 15 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The limit is wall-clock time. Each pass also moves the looper clock 100 ms, so 15 s of
        // real time can be about 1,360 passes, or about 136 s of looper time.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep lets network threads deliver replies between passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever is due now, so work posted by the step that met the condition is done too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the looper for a while with no condition (server round trips that change nothing visible). */
    public static void settle() {
        // About 1.5 s of real time. At up to 150 passes of 100 ms each, that is up to 15 s of
        // looper time.
        long end = System.currentTimeMillis() + 1_500;
        waitUntil("settle", () -> System.currentTimeMillis() > end);
    }

    /** Starts the activity that {@code from} asked for, once it asked. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        // A one-element array, because the lambda cannot assign a local. getNextStartedActivity
        // takes the intent off the queue, so each started activity is followed once.
        waitUntil("start of " + type.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!type.getName().equals(next[0].getComponent().getClassName())) {
            fail("started " + next[0].getComponent().getClassName() + ", not " + type.getName());
        }
        // Built from the started intent itself, so its extras reach the new activity.
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Rebuilds the activity as a rotation does (its view models kept) and returns the new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        List<Activity> created = new ArrayList<>();
        ActivityCreated callbacks = new ActivityCreated(created);
        // Registered only around recreate, so the first activity created is the new instance. If
        // nothing is created, get(0) throws.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(callbacks);
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        return (T) created.get(0);
    }

    /** Collects the activities created from now on. */
    private static final class ActivityCreated implements Application.ActivityLifecycleCallbacks {
        private final List<Activity> created;

        ActivityCreated(List<Activity> created) {
            this.created = created;
        }

        @Override public void onActivityCreated(Activity activity, Bundle state) { created.add(activity); }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }

    /** The fragment shown by the activity's nav host. */
    public static Fragment topFragment(FragmentActivity activity, int navHostId) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(navHostId);
        // Null when the activity has no such host.
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Every shown text under the view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view and all its children are skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out. A view's own text comes before its children's, depth first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of the dialog on top, or an empty list when none shows. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at. If it has been dismissed, the list is empty even
        // when an earlier dialog still shows.
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }
}
