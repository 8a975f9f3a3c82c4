/*
 * Base for injected activities that holds the injected ViewModel factory and offers two ways to
 * style the system bars. applyStatusBarStyle pairs a gradient status bar and action bar with a
 * non-light status bar appearance and a light navigation bar. applyToolbarStyle uses a flat
 * background color with a light status bar, and lets the caller choose the navigation bar look.
 */
package jaldarel.virtus.base;

import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.MaterialToolbar;

import jaldarel.virtus.R;
import jaldarel.virtus.util.ViewUtils;

import androidx.core.view.WindowInsetsControllerCompat;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseActivity extends dagger.android.support.DaggerAppCompatActivity {
    protected final void applyStatusBarStyle() {
        ViewUtils.setStatusBarGradient(this, R.drawable.gradient, R.color.colorBackground);
        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // This runs only when the activity has a support action bar; otherwise the gradient
            // goes to the status bar alone.
            actionBar.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.gradient));
        }

        // Bar appearance is changed only on API 23 (M) and above; older devices keep their default
        // appearance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "window");
            View decorView = window.getDecorView();
            Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(this.getWindow(), decorView);
            // False means the status bar is not treated as light, so its icons draw in a light
            // color over the gradient.
            controller.setAppearanceLightStatusBars(false);
            controller.setAppearanceLightNavigationBars(true);
        }

    }

    protected final void applyToolbarStyle(MaterialToolbar toolbar, boolean lightNavigationBar) {
        // Example: passing true gives colorBackground for both arguments, while passing false
        // makes the second argument colorPrimaryDark.
        ViewUtils.setStatusBarGradient(this, R.color.colorBackground, lightNavigationBar ? R.color.colorBackground : R.color.colorPrimaryDark);
        if (toolbar != null) {
            toolbar.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorBackground));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "window");
            View decorView = window.getDecorView();
            Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(this.getWindow(), decorView);
            controller.setAppearanceLightStatusBars(true);
            // The navigation bar appearance follows the same flag that chose its color above.
            controller.setAppearanceLightNavigationBars(lightNavigationBar);
        }

    }

    public final ViewModelProvider.Factory getViewModelFactory() {
        ViewModelProvider.Factory viewModelFactory = this.viewModelFactory;
        if (viewModelFactory != null) {
            return viewModelFactory;
        } else {
            // This throws if the factory was never injected, so the final throw is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Injection runs before super.onCreate so viewModelFactory is set before creation
        // continues.
        dagger.android.AndroidInjection.inject(this);
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * BaseActivityInjector.injectViewModelFactory sets this field; it stays null until then.
     */
    public ViewModelProvider.Factory viewModelFactory;
}
