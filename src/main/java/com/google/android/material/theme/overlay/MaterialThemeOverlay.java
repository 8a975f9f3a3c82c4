/*
 * Wraps a context in the theme overlay named by the materialThemeOverlay attribute. wrap resolves
 * that overlay from the attribute set or the given default style. It returns the context unchanged
 * when the overlay is 0 or the context is already a ContextThemeWrapper with the same theme id.
 * Otherwise it builds a new ContextThemeWrapper, then forces any android:theme or app theme from
 * the attribute set over it, so those values win over the overlay.
 */
package com.google.android.material.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class MaterialThemeOverlay {

  /**
   * Order matters: index 0 is android:theme and index 1 is the app theme, and they are read by
   * position below.
   */
  private static final int[] ANDROID_THEME_OVERLAY_ATTRS =
      new int[] {
              android.R.attr.theme,
              R.attr.theme
      };

  private static final int[] MATERIAL_THEME_OVERLAY_ATTR =
      new int[] {R.attr.materialThemeOverlay};

  private static int obtainAndroidThemeOverlayId(Context context, AttributeSet attrs) {
    // No default style attribute or resource is passed here, so only the attribute set and the
    // current theme are consulted.
    TypedArray array = context.obtainStyledAttributes(attrs, ANDROID_THEME_OVERLAY_ATTRS);
    int theme = array.getResourceId(0, 0);
    int actionNotOverlay = array.getResourceId(1, 0);
    array.recycle();

    // Override with actionNotOverlay if theme is not set.
    return theme == 0 ? actionNotOverlay : theme;
  }

  private static int obtainMaterialThemeOverlayId(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // Unlike the theme lookup, this one honours defStyleAttr and defStyleRes, so the overlay can
    // come from a default style.
    TypedArray array =
        context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
    int theme = array.getResourceId(0, 0);
    array.recycle();
    return theme;
  }

  public static Context wrap(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
    int overlay = obtainMaterialThemeOverlayId(context, attrs, defStyleAttr, defStyleRes);
    boolean alreadyOverlaid = (context instanceof ContextThemeWrapper)
        && ((ContextThemeWrapper) context).getThemeResId() == overlay;
    // A context already wrapped with the same overlay is not wrapped a second time.
    if (overlay != 0 && !alreadyOverlaid) {
      Context themedContext = new ContextThemeWrapper(context, overlay);

      // If a theme is found in the attributes, it is applied on top of the overlay.
      int themeActionNotOverlay = obtainAndroidThemeOverlayId(context, attrs);
      if (themeActionNotOverlay != 0) {
        // Passing true as the force flag lets these values replace ones the overlay already set.
        themedContext.getTheme().applyStyle(themeActionNotOverlay, true);
      }
      return themedContext;
    }
    return context;
  }
}
