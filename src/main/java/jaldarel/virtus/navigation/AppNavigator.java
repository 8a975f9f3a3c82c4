/*
 * Opens the app's screens and a confirm dialog through one shared instance that wraps Jetpack
 * Navigation and activity starts. Most methods check the NavController with Kotlin's null-check
 * intrinsic and then navigate to one fixed destination id. Some pass arguments in a Bundle:
 * results-finder credentials, an appointment with its read-only flag, and the dialog's texts and
 * resources. The showConfirmDialog$default helper fills in missing dialog arguments from a bitmask
 * and then calls showConfirmDialog. The class keeps no fields, so its calls share no state and
 * need no order.
 */
package jaldarel.virtus.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.navigation.NavController;

import jaldarel.virtus.R;
import jaldarel.virtus.model.Appointment;
import jaldarel.virtus.view.main.MainActivity;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

public final class AppNavigator {
    /**
     * The only instance, since the constructor is private; callers reach every method through this
     * field.
     */
    public static final AppNavigator instance = new AppNavigator();

    public final void navigateToClinicalReports(NavController navController) {
        // checkNotNullParameter throws at once, naming the parameter, when the caller passes null,
        // so navigation is never attempted with a missing controller.
        Intrinsics.checkNotNullParameter(navController, "navController");
        navController.navigate(R.id.clinicalReportsFragment);
    }

    public final void openMainActivity(Activity activity) {
        // A null activity, such as that of a fragment no longer attached, starts nothing.
        if (activity != null) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        if (activity != null) {
            // The transition is applied after startActivity because overridePendingTransition
            // affects the activity start that was just requested.
            activity.overridePendingTransition(R.anim.slide_enter_to_right, R.anim.slide_leave_to_right);
        }
    }

    // Bits of mask select default values: 4 = title icon, 8 = lottie resource, 32 = subtext.
    public static /* synthetic */ void showConfirmDialog$default(AppNavigator receiver, NavController navController, String title, int titleIcon, int lottieResource, String text, String subtext, int mask, Object handler) {
        // For example, mask 36 (32 + 4) gives the ic_delete icon, keeps the caller's lottie
        // resource and drops the subtext to null. Mask 12 takes both the icon and lottie defaults
        // and keeps the subtext. Bits other than 4, 8 and 32 are not read here.
        int iconDefaultFlag = mask & 4;
        int icon = iconDefaultFlag != 0 ? R.drawable.ic_delete : titleIcon;
        int lottie = (mask & 8) != 0 ? R.raw.delete : lottieResource;
        if ((mask & 32) != 0) {
            subtext = null;
        }
        receiver.showConfirmDialog(navController, title, icon, lottie, text, subtext);
    }

    public final void navigateToResultsFinder(NavController navController, String user, String password) {
        Intrinsics.checkNotNullParameter(navController, "navController");
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(password, "password");
        // The destination reads these values back under the "user" and "password" keys, so those
        // names must match the ones it uses.
        Bundle bundle = new Bundle();
        bundle.putString("user", user);
        bundle.putString("password", password);
        navController.navigate(R.id.resultsFinderFragment, bundle);
    }

    public final void navigateToOnSiteAppointment(NavController navController) {
        Intrinsics.checkNotNullParameter(navController, "navController");
        navController.navigate(R.id.onSiteAppointmentFragment);
    }

    public final void navigateToDoctorAppointments(NavController navController) {
        Intrinsics.checkNotNullParameter(navController, "navController");
        navController.navigate(R.id.doctorAppointmentsFragment);
    }

    public final void navigateToWallet(NavController navController) {
        Intrinsics.checkNotNullParameter(navController, "navController");
        navController.navigate(R.id.walletFragment);
    }

    public final void navigateToOnlineAppointment(NavController navController) {
        Intrinsics.checkNotNullParameter(navController, "navController");
        navController.navigate(R.id.onlineAppointmentFragment);
    }

    public final void navigateToEHealth(NavController navController) {
        Intrinsics.checkNotNullParameter(navController, "navController");
        navController.navigate(R.id.EHealthFragment);
    }

    public final void navigateToAppointment(NavController navController, Appointment appointment, boolean readOnly) {
        Intrinsics.checkNotNullParameter(navController, "navController");
        Intrinsics.checkNotNullParameter(appointment, "appointment");
        Bundle bundle = new Bundle();
        // putSerializable stores the whole Appointment object, so Appointment must implement
        // Serializable. readOnly goes along with it so the target screen can tell whether edits
        // are allowed.
        bundle.putSerializable("appointment", appointment);
        bundle.putBoolean("readOnly", readOnly);
        // An online care type opens the online screen, anything else the on-site one.
        navController.navigate(!appointment.isOnline() ? R.id.onSiteAppointmentFragment : R.id.onlineAppointmentFragment, bundle);
    }

    public final void navigateToInfo(NavController navController) {
        Intrinsics.checkNotNullParameter(navController, "navController");
        navController.navigate(R.id.infoFragment);
    }

    public final void navigateToContact(NavController navController) {
        Intrinsics.checkNotNullParameter(navController, "navController");
        navController.navigate(R.id.contactFragment);
    }

    public final void navigateToMyAppointments(NavController navController) {
        Intrinsics.checkNotNullParameter(navController, "navController");
        navController.navigate(R.id.myAppointmentsFragment);
    }

    public final void navigateToMyData(NavController navController) {
        Intrinsics.checkNotNullParameter(navController, "navController");
        navController.navigate(R.id.myDataFragment);
    }

    public final void navigateToVirtusCard(NavController navController) {
        Intrinsics.checkNotNullParameter(navController, "navController");
        navController.navigate(R.id.virtusCardFragment);
    }

    public final void showConfirmDialog(NavController navController, String title, int titleIcon, int lottieResource, String text, String subtext) {
        Intrinsics.checkNotNullParameter(navController, "navController");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(text, "text");
        // Both ints are boxed as resource ids. subtext may be null, and bundleOf then stores a
        // null value under "subtext" instead of leaving the key out.
        navController.navigate(R.id.confirmDialog, BundleKt.bundleOf(TuplesKt.to("titleIcon", Integer.valueOf(titleIcon)), TuplesKt.to("title", title), TuplesKt.to("lottieResource", Integer.valueOf(lottieResource)), TuplesKt.to("text", text), TuplesKt.to("subtext", subtext)));
    }

    private AppNavigator() {
    }
}
