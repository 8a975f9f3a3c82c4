package jaldarel.virtus.view.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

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

    public static final SplashViewModel getViewModel(SplashActivity splashActivity) {
        SplashViewModel splashViewModel = splashActivity.viewModel;
        if (splashViewModel != null) {
            return splashViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    public static final void forwardDatabaseState(SplashActivity splashActivity, ErrorBoolResponse wsResponse) {
        splashActivity.isDatabaseConnected(wsResponse);
    }

    public static final void forwardPatientLogged(SplashActivity splashActivity, Patient customer) {
        splashActivity.onPatientLogged(customer);
    }

    private final void isDatabaseConnected(ErrorBoolResponse wsResponse) {
        if (Intrinsics.areEqual(wsResponse != null ? wsResponse.getResult() : null, Boolean.TRUE)) {
            ServiceLocator.AppServices services = ServiceLocator.Companion;
            Patient logged = services.getInstance(this).getObject("patient", Patient.class);
            if (logged != null) {
                SplashViewModel splashViewModel = this.viewModel;
                if (splashViewModel != null) {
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

    private final void onPatientLogged(Patient customer) {
        ServiceLocator instance = ServiceLocator.Companion.getInstance(this);
        Intrinsics.checkNotNull(customer);
        instance.put("patient", customer);
        AppNavigator.instance.openMainActivity(this);
        finish();
    }

    protected void showDialog(String message) {
        if (!(message == null || message.length() <= 0)) {
            DialogHelper instance = DialogHelper.INSTANCE;
            String string = getString(R.string.error);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.error)");
            instance.showMessageDialog(this, string, message);
            return;
        }
        openInitSession();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.clearFlags(67108864);
            window.clearFlags(134217728);
            Intrinsics.checkNotNullExpressionValue(window, "window");
            window.setStatusBarColor(ViewUtils.getResourceColor(this, R.color.colorBackground));
            window.setNavigationBarColor(ViewUtils.getResourceColor(this, R.color.colorBackground));
        }
        setContentView(R.layout.activity_splash);
        ViewModel provided = ViewModelProviders.of(this, getViewModelFactory()).get(SplashViewModel.class);
        Intrinsics.checkNotNullExpressionValue(provided, "ViewModelProviders.of(th\u2026, factory)[T::class.java]");
        SplashViewModel splashViewModel = (SplashViewModel) provided;
        SplashActivity receiver = this;
        ViewUtils.observe(receiver, splashViewModel.getDatabaseStatus(), response -> {
            forwardDatabaseState(receiver, (ErrorBoolResponse) response);
            return Unit.INSTANCE;
        });
        ViewUtils.observe(receiver, splashViewModel.getPatient(), customer -> {
            forwardPatientLogged(receiver, (Patient) customer);
            return Unit.INSTANCE;
        });
        ViewUtils.observe(receiver, splashViewModel.getErrorMessage(), message -> {
            receiver.showDialog((String) message);
            return Unit.INSTANCE;
        });
        this.viewModel = splashViewModel;
        if (isTaskRoot()) {
            new Handler().postDelayed(() -> getViewModel(receiver).checkDatabase(), 2000);
        } else {
            finish();
        }
    }
}
