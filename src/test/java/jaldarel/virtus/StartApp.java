/*
 * Launches the app from its launcher entry under Robolectric with a ClinicServer running. It keeps
 * building each activity the current one starts, until no new one has appeared for a while. It
 * then prints the last activity, the fragment on top in each host, the texts on screen and any
 * dialog texts, and it saves a drawing of the window to target/screen.png. Native graphics mode is
 * what lets the canvas produce real pixels.
 */
package jaldarel.virtus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stubs.server.ClinicServer;

/**
 * The start command (README), not a test: starts the stand-in server, launches the manifest's
 * launcher as a device would, follows the activities it opens, and prints what the screen shows.
 * Surefire's default run leaves it out (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ClinicServer server = AppDriver.startServer();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first activity that answers the launcher intent for the app's package.
            // get(0) throws if the manifest declares none.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            // The activity is built with the launcher intent, so it receives the same intent it
            // would get from a home screen.
            Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
            // The first screen gets six seconds to start another activity.
            long end = System.currentTimeMillis() + 6_000;
            while (System.currentTimeMillis() < end) {
                // Advances the paused main looper by 100 ms so that delayed posts run. Any
                // activity started meanwhile is then collected as the next intent.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    activity = Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                    // Each new activity resets the deadline to four seconds from now. For example,
                    // if the splash starts sign-in at 1 s, the loop runs until about 5 s unless
                    // another activity starts first.
                    end = System.currentTimeMillis() + 4_000;
                }
                // Lets real time pass so that network work on other threads can answer between
                // looper steps.
                Thread.sleep(100);
            }
            print(activity);
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) throws Exception {
        System.out.println("Activity: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            for (Fragment host : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // A nav host's child manager holds the shown destination as its primary navigation
                // fragment. When that is null, the host itself is printed.
                Fragment top = host.getChildFragmentManager().getPrimaryNavigationFragment();
                System.out.println("Fragment on top: " + (top != null ? top : host).getClass().getName());
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Texts on screen: " + AppDriver.texts(root));
        System.out.println("Dialog: " + AppDriver.dialogTexts());
        // The bitmap takes the decor view's current size. createBitmap throws if either dimension
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
