/*
 * Base for injected fragments. It inflates the layout given by getLayoutId, caches view lookups by
 * id until the view is destroyed, and holds the injected ViewModel factory. Both dialog helpers go
 * through DialogHelper, and only when an activity is attached and not finishing; otherwise they do
 * nothing.
 */
package jaldarel.virtus.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import jaldarel.virtus.R;
import jaldarel.virtus.navigation.DialogHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public abstract class BaseFragment extends dagger.android.support.DaggerFragment {
    /**
     * This is true only when the fragment is attached and the activity is not finishing; a
     * detached fragment or a closing activity yields false.
     */
    private final boolean isActivityAvailable() {
        if (this.getActivity() != null) {
            Activity activity = this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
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

    /**
     * Looks a view up once and keeps it by id; null before the view exists or after it is gone.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            // The map is created lazily on the first lookup.
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A stored null also lands here, so an id that was not found is looked up again on the
        // next call.
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Nothing is cached here, so a call made after the view is created will search
                // again.
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public final ViewModelProvider.Factory getViewModelFactory() {
        ViewModelProvider.Factory viewModelFactory = this.viewModelFactory;
        if (viewModelFactory != null) {
            return viewModelFactory;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
            throw null;
        }
    }

    public abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the old view hierarchy, so clearing them makes lookups search the
        // new view.
        this.clearViewCache();
    }

    protected final void showErrorDialog(String message) {
        if (this.isActivityAvailable()) {
            DialogHelper dialogHelper = DialogHelper.INSTANCE;
            androidx.fragment.app.FragmentActivity activity = this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            String title = this.getString(R.string.error);
            Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.error)");
            // A null message falls back to the generic unexpected-error text, so the dialog never
            // shows an empty body.
            if (message == null) {
                message = this.getString(R.string.unexpected_error);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.unexpected_error)");
            }

            dialogHelper.showMessageDialog(activity, title, message);
        }

    }

    protected final void showMessageDialog(String title, String description) {
        // Both arguments are null-checked first, so a null throws even when no dialog would be
        // shown.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        if (this.isActivityAvailable()) {
            DialogHelper dialogHelper = DialogHelper.INSTANCE;
            androidx.fragment.app.FragmentActivity activity = this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            dialogHelper.showMessageDialog(activity, title, description);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The layout is not attached to the container here because the fragment manager adds the
        // returned view itself.
        return inflater.inflate(this.getLayoutId(), container, false);
    }

    /**
     * This is a raw map from boxed view ids to views, filled by findCachedView.
     */
    private HashMap viewCache;
    public ViewModelProvider.Factory viewModelFactory;
}
