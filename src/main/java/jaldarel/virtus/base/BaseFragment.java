package jaldarel.virtus.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.a0;

import jaldarel.virtus.R;
import jaldarel.virtus.navigation.DialogHelper;

import j.w.d.l_2;

import java.util.HashMap;

/**
 * Base for fragments that inflate getLayoutId() and show dialogs only while the host activity is
 * alive.
 */
public abstract class BaseFragment extends g.a.f.d_2 {
    /**
     * Checks the host first, because requireActivity throws when the fragment is detached; a
     * finishing activity also counts as unavailable.
     */
    private final boolean isActivityAvailable() {
        if (this.s() != null) {
            Activity activity = this.x1();
            l_2.d(activity, "requireActivity()");
            if (!activity.isFinishing()) {
                return true;
            }
        }

        return false;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public final a0.b getViewModelFactory() {
        a0.b viewModelFactory = this.viewModelFactory;
        if (viewModelFactory != null) {
            return viewModelFactory;
        } else {
            l_2.q("viewModelFactory");
            throw null;
        }
    }

    public abstract int getLayoutId();

    @Override
    public void C0() {
        super.C0();
        // The cached views belong to the destroyed view, so they are dropped here.
        this.clearViewCache();
    }

    /**
     * Silently does nothing when detached or finishing; a null message becomes the generic
     * unexpected-error text.
     */
    protected final void showErrorMessage(String message) {
        if (this.isActivityAvailable()) {
            DialogHelper dialogHelper = DialogHelper.INSTANCE;
            androidx.fragment.app.i_2 activity = this.x1();
            l_2.d(activity, "requireActivity()");
            String title = this.Z(R.string.error);
            l_2.d(title, "getString(R.string.error)");
            if (message == null) {
                message = this.Z(R.string.unexpected_error);
                l_2.d(message, "getString(R.string.unexpected_error)");
            }

            dialogHelper.show(activity, title, message);
        }

    }

    /**
     * Both strings must be non-null, even when no dialog ends up being shown.
     */
    protected final void showMessageDialog(String title, String description) {
        l_2.e(title, "title");
        l_2.e(description, "description");
        if (this.isActivityAvailable()) {
            DialogHelper dialogHelper = DialogHelper.INSTANCE;
            androidx.fragment.app.i_2 activity = this.x1();
            l_2.d(activity, "requireActivity()");
            dialogHelper.show(activity, title, description);
        }

    }

    @Override
    public View z0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        l_2.e(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(this.getLayoutId(), container, false);
    }

    private HashMap viewCache;
    public a0.b viewModelFactory;
}
