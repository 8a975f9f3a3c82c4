/*
 * Shows a confirmation dialog whose title, text, subtext, icon and Lottie animation all come from
 * the fragment's arguments, and closes it by navigating up when the confirm button is pressed.
 * Views are reached through findCachedView, which keeps each lookup in viewCache until
 * onDestroyView clears it.
 */
package jaldarel.virtus.view.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.navigation.fragment.FragmentKt;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import jaldarel.virtus.R;
import jaldarel.virtus.ViewIds;
import jaldarel.virtus.base.BaseFragment;

import androidx.core.view.ViewKt;

import java.util.HashMap;

/** Dialog for alert */
public final class ConfirmDialog extends BaseFragment {

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cached views belong to the destroyed hierarchy, so clearing them stops a recreated view from
    // being filled through stale references.
    clearViewCache();
  }

  @Override
  public void clearViewCache() {
    // Nothing to clear when findCachedView was never called, since the map is only created there.
    HashMap cache = this.viewCache;
    if (cache != null) {
      cache.clear();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_confirm_dialog;
  }

  /**
   * Finds a view by id once per view hierarchy and keeps it in viewCache. While the fragment has
   * no root view it returns null without caching, so a later call can still find the view.
   */
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(id);
    if (view == null) {
      View root = getView();
      if (root == null) {
        return null;
      }
      view = root.findViewById(id);
      this.viewCache.put(id, view);
    }
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle arguments = this.getArguments();
    String title = arguments != null ? arguments.getString("title") : null;
    arguments = this.getArguments();
    String text = arguments != null ? arguments.getString("text") : null;
    arguments = this.getArguments();
    String subtext = arguments != null ? arguments.getString("subtext") : null;
    arguments = this.getArguments();
    // Bundle.getInt returns 0 for a missing key, so lottieId and iconId are null only when the
    // fragment has no arguments at all, and only then do the ic_health and delete fallbacks below
    // apply.
    Integer lottieId = arguments != null ? arguments.getInt("lottieResource") : null;
    arguments = this.getArguments();
    Integer iconId = arguments != null ? arguments.getInt("titleIcon") : null;
    AppCompatTextView textView = (AppCompatTextView) this.findCachedView(ViewIds.dialogTitle);
    if (textView != null) {
      textView.setText(title);
    }

    textView = (AppCompatTextView) this.findCachedView(ViewIds.dialogText);
    if (textView != null) {
      textView.setText(text);
    }

    textView = (AppCompatTextView) this.findCachedView(ViewIds.dialogSubtext);
    if (textView != null) {
      textView.setText(subtext);
    }

    AppCompatImageView icon = (AppCompatImageView) this.findCachedView(ViewIds.dialogIcon);
    if (icon != null) {
      icon.setImageResource(iconId != null ? iconId.intValue() : R.drawable.ic_health);
    }

    LottieAnimationView animationView = (LottieAnimationView) this.findCachedView(ViewIds.dialogAnimation);
    if (animationView != null) {
      animationView.setAnimation(
          lottieId != null ? lottieId.intValue() : R.raw.delete);
    }

    // The subtext view is hidden when there is no subtext
    textView = (AppCompatTextView) this.findCachedView(ViewIds.dialogSubtext);
    if (textView != null) {
      ViewKt.setGone(textView, subtext == null || subtext.length() == 0);
    }

    Button confirmButton = (MaterialButton) this.findCachedView(ViewIds.confirmButton);
    if (confirmButton != null) {
      confirmButton.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
              // navigateUp pops this destination off the navigation back stack, which is what
              // dismisses the dialog.
              FragmentKt.findNavController(ConfirmDialog.this).navigateUp();
            }
          });
    }
  }

  /**
   * Maps view ids to found views. findCachedView creates it lazily, and clearViewCache empties it
   * without discarding it.
   */
  private HashMap viewCache;
}
