/*
 * Static helpers for views and windows: visibility toggles, system bar styling, soft keyboard
 * control, color lookup and lambda-based LiveData observation. The three observe methods differ
 * only in the value type they accept, and each wraps the body in a LambdaObserver bound to the
 * owner's lifecycle. The keyboard helpers fetch the InputMethodManager and do nothing when it is
 * not available.
 */
package jaldarel.virtus.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewUtils {

    public static void gone(View view) {
        view.setVisibility(View.GONE);
    }

    public static void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    // Draws the gradient behind a transparent status bar and tints the navigation bar.
    public static void setStatusBarGradient(Activity context, int gradient, int navigationColor) {
        Drawable background = ContextCompat.getDrawable(context, gradient);
        Window window = context.getWindow();
        // Without this flag the window ignores the status and navigation bar colors set below.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(jaldarel.virtus.util.ViewUtils.getResourceColor(context, android.R.color.transparent));
        window.setNavigationBarColor(jaldarel.virtus.util.ViewUtils.getResourceColor(context, navigationColor));
        // The window background shows through the transparent status bar, which is what makes the
        // gradient visible behind it.
        context.getWindow().setBackgroundDrawable(background);
    }

    public static void hideSoftKeyboard(Activity context){
        Object service = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodManager imm = service instanceof InputMethodManager ? (InputMethodManager) service : null;
        View view = context.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so the call
        // returns early.
        if(view==null){
            return;
        }
        if(imm!=null){
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),0);
        }
    }

    public static void showInputKeyboard(Activity context, View view){
        Object service = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodManager imm = service instanceof InputMethodManager ? (InputMethodManager) service : null;
        if(imm!=null){
            imm.showSoftInput(view,0);
        }
    }

    public static int getResourceColor(Context context, int colorId) {
        // colorId must name a color resource; an unknown id makes ContextCompat throw
        // Resources.NotFoundException.
        return ContextCompat.getColor(context, colorId);
    }

    // Passes every value of the LiveData to body while the owner is active.
    public static <T, L extends LiveData<T>> void observe(LifecycleOwner owner, L liveData, Function1<? super T, Unit> body) {
        // LiveData removes the observer when the owner is destroyed, so no manual unregistering is
        // needed.
        liveData.observe(owner, new LambdaObserver<>(body));
    }

    public static <L extends LiveData<String>> void observeFailure(LifecycleOwner owner, L liveData, Function1<? super String, Unit> body) {
        liveData.observe(owner, new LambdaObserver<>(body));
    }

    public static <L extends LiveData<Boolean>> void observeLoading(LifecycleOwner owner, L liveData, Function1<? super Boolean, Unit> body) {
        liveData.observe(owner, new LambdaObserver<>(body));
    }
}
