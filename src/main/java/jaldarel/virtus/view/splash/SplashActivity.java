/*
 * Start screen that decides where the app goes next. If it is the task root, it waits two seconds
 * and then asks SplashViewModel to check the database connection. A successful check either logs
 * in again with the stored patient's email and password, opens the main screen when a doctor id is
 * stored, or opens the session start screen. A failed check shows an error dialog. A logged-in
 * patient is saved to storage before the main screen opens, and an empty error message falls back
 * to the session start screen.
 */
package jaldarel.virtus.view.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import jaldarel.virtus.R;
import jaldarel.virtus.base.BaseActivity;
import jaldarel.virtus.navigation.AppNavigator;
import jaldarel.virtus.navigation.DialogHelper;
import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.util.ViewUtils;
import jaldarel.virtus.model.Patient;
import jaldarel.virtus.response.ErrorBoolResponse;
import jaldarel.virtus.view.initSession.InitSessionActivity;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public class SplashActivity extends BaseActivity {
    private SplashViewModel viewModel;

    /**
     * Static accessor used by the delayed task; it throws if onCreate has not yet assigned the
     * view model.
     */
    public static final SplashViewModel getViewModel(SplashActivity splashActivity) {
        SplashViewModel splashViewModel = splashActivity.viewModel;
        if (splashViewModel != null) {
            return splashViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    /**
     * forwardDatabaseState and forwardPatientLogged let the observer lambdas reach the private
     * handlers.
     */
    public static final void forwardDatabaseState(SplashActivity splashActivity, ErrorBoolResponse response) {
        splashActivity.onDatabaseChecked(response);
    }

    public static final void forwardPatientLogged(SplashActivity splashActivity, Patient patient) {
        splashActivity.onPatientLogged(patient);
    }

    private final void onDatabaseChecked(ErrorBoolResponse response) {
        // Only an explicit TRUE result counts as connected. A null response, or a null or false
        // result, goes to the error dialog.
        if (Intrinsics.areEqual(response != null ? response.getResult() : null, Boolean.TRUE)) {
            ServiceLocator.AppServices services = ServiceLocator.Companion;
            Patient logged = services.getInstance(this).getObject("patient", Patient.class);
            if (logged != null) {
                SplashViewModel splashViewModel = this.viewModel;
                if (splashViewModel != null) {
                    // A missing email or password becomes an empty string so that login's not-null
                    // checks pass. The view model then decides the outcome from the returned id.
                    String username = logged.getEmail();
                    if (username == null) {
                        username = "";
                    }
                    String password = logged.getPassword();
                    splashViewModel.login(username, password != null ? password : "");
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            } else if (services.getInstance(this).getLong("doctor_id") != 0) {
                AppNavigator.instance.openMainActivity(this);
                finish();
            } else {
                openInitSession();
            }
        } else {
            showDialog(getString(R.string.cannot_connect_db));
        }
    }

    private final void openInitSession() {
        startActivity(new Intent(this, InitSessionActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    private final void onPatientLogged(Patient patient) {
        ServiceLocator storage = ServiceLocator.Companion.getInstance(this);
        // Throws if the observed patient is null. Otherwise the patient is stored under patient,
        // the key onDatabaseChecked reads on the next start.
        Intrinsics.checkNotNull(patient);
        storage.put("patient", patient);
        AppNavigator.instance.openMainActivity(this);
        finish();
    }

    protected void showDialog(String message) {
        // A null or empty message opens the session start screen instead of a dialog.
        // SplashViewModel posts an empty message when login returns a patient with no id.
        if (!(message == null || message.length() <= 0)) {
            DialogHelper dialogHelper = DialogHelper.INSTANCE;
            String title = getString(R.string.error);
            Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.error)");
            dialogHelper.showMessageDialog(this, title, message);
            return;
        }
        openInitSession();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the bar colors needs API 21. The translucent flags are cleared so the bars are
        // drawn in the background color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            Intrinsics.checkNotNullExpressionValue(window, "window");
            window.setStatusBarColor(ViewUtils.getResourceColor(this, R.color.colorBackground));
            window.setNavigationBarColor(ViewUtils.getResourceColor(this, R.color.colorBackground));
        }
        setContentView(R.layout.activity_splash);
        ViewModel provided = ViewModelProviders.of(this, getViewModelFactory()).get(SplashViewModel.class);
        Intrinsics.checkNotNullExpressionValue(provided, "ViewModelProviders.of(th\u2026, factory)[T::class.java]");
        SplashViewModel splashViewModel = (SplashViewModel) provided;
        ViewUtils.observe(this, splashViewModel.getDatabaseStatus(), response -> {
            forwardDatabaseState(this, response);
            return Unit.INSTANCE;
        });
        ViewUtils.observe(this, splashViewModel.getPatient(), patient -> {
            forwardPatientLogged(this, patient);
            return Unit.INSTANCE;
        });
        ViewUtils.observe(this, splashViewModel.getErrorMessage(), message -> {
            this.showDialog(message);
            return Unit.INSTANCE;
        });
        this.viewModel = splashViewModel;
        // When another activity sits below this one in the task, it closes at once and no check
        // runs.
        if (isTaskRoot()) {
            new Handler().postDelayed(() -> getViewModel(this).checkDatabase(), 2000);
        } else {
            finish();
        }
    }
}
