package jaldarel.virtus.base;

import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.a0;

import com.google.android.material.appbar.MaterialToolbar;

import jaldarel.virtus.R;
import jaldarel.virtus.util.ViewUtils;

import e.g.k.h0;

import j.w.d.l_2;

/**
 * Base for activities that are injected before creation and share the system bar styling.
 */
public abstract class BaseActivity extends g.a.f.b {
    /**
     * Gradient status bar with light (non-dark) status icons; the icon setting only runs on API 23
     * and above.
     */
    protected final void applyStatusBarStyle() {
        ViewUtils.setSystemBarColors(this, R.drawable.gradient, R.color.colorBackground);
        androidx.appcompat.app.a actionBar = this.L();
        if (actionBar != null) {
            actionBar.r(androidx.core.content.a.d(this, R.drawable.gradient));
        }

        if (Build.VERSION.SDK_INT >= 23) {
            Window window = this.getWindow();
            l_2.d(window, "window");
            View decorView = window.getDecorView();
            l_2.d(decorView, "window.decorView");
            h0 controller = new h0(this.getWindow(), decorView);
            // False keeps the status bar icons light, to contrast with the gradient.
            controller.b(false);
            controller.a(true);
        }

    }

    protected final void applyToolbarStyle(MaterialToolbar toolbar, boolean lightNavigationBar) {
        // The navigation bar colour follows lightNavigationBar, and the same flag sets the
        // navigation icon style below.
        ViewUtils.setSystemBarColors(this, R.color.colorBackground, lightNavigationBar ? R.color.colorBackground : R.color.colorPrimaryDark);
        if (toolbar != null) {
            toolbar.setBackgroundColor(androidx.core.content.a.b(this, R.color.colorBackground));
        }

        if (Build.VERSION.SDK_INT >= 23) {
            Window window = this.getWindow();
            l_2.d(window, "window");
            View decorView = window.getDecorView();
            l_2.d(decorView, "window.decorView");
            h0 controller = new h0(this.getWindow(), decorView);
            // True gives dark status icons over the light toolbar background.
            controller.b(true);
            controller.a(lightNavigationBar);
        }

    }

    /**
     * Throws if injection did not run, so only call it after onCreate.
     */
    public final a0.b getViewModelFactory() {
        a0.b viewModelFactory = this.viewModelFactory;
        if (viewModelFactory != null) {
            return viewModelFactory;
        } else {
            l_2.q("viewModelFactory");
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Injection must come before super.onCreate so fields are ready for anything the
        // superclass triggers.
        g.a.a.a(this);
        super.onCreate(savedInstanceState, persistentState);
    }

    public a0.b viewModelFactory;
}
