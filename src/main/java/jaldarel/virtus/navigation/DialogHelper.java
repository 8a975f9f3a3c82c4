/*
 * Builds and shows progress and message dialogs with fixed app colors through the single INSTANCE.
 * The two $default methods take a bit mask whose set bits replace the matching arguments with
 * defaults, then call the instance methods. showMessageDialog goes through createDialog$default,
 * so its defaults decide which buttons appear.
 */
package jaldarel.virtus.navigation;

import android.app.Activity;
import android.content.Context;

import jaldarel.virtus.R;
import jaldarel.virtus.util.ViewUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import progress.hud.dialog.view.ProgressDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DialogHelper {
    public static final DialogHelper INSTANCE = new DialogHelper();

    private DialogHelper() {
    }

    // Applies the default arguments selected by the bit mask.
    public static ProgressDialog showProgressDialog$default(DialogHelper receiver, Context context, String title, int colorId, int mask, Object handler) {
        // Only bit 4 is tested here; with mask 4 any passed colorId is replaced by colorAccent,
        // and other bits leave colorId as passed.
        if ((mask & 4) != 0) {
            colorId = R.color.colorAccent;
        }
        return receiver.showProgressDialog(context, title, colorId);
    }

    public final ProgressDialog showProgressDialog(Context context,
                                          String title,
                                          int colorId) {

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        // The same title string fills both the title and the label.
        progressDialog.setLabel(title);
        // colorId is resolved as a color resource, so it must name a color.
        progressDialog.setSpinnerColor(ViewUtils.getResourceColor(context, colorId));
        progressDialog.setDialogColor(ViewUtils.getResourceColor(context, android.R.color.white));
        progressDialog.setLabelColor(ViewUtils.getResourceColor(context, R.color.colorTextPrimary));
        // The dialog is already showing when returned; the caller keeps the reference to dismiss
        // it later.
        progressDialog.show();
        return progressDialog;
    }

    // Applies the default arguments selected by the bit mask.
    public static MaterialDialog createDialog$default(DialogHelper receiver, Activity activity, String title, String message, String textPositive, Function1 textPositiveListener, String textNegative, Function1 textNegativeListener, int mask, Object handler) {
        String effectiveMessage;
        String effectiveTextNegative;
        Function1 effectiveTextNegativeListener;
        // Bit 4 clears the message, bit 32 clears the negative text and bit 64 swaps in
        // DismissCancelAction; mask 96 (32 + 64) keeps the message but drops the negative text.
        if ((mask & 4) != 0) {
            effectiveMessage = null;
        } else {
            effectiveMessage = message;
        }
        if ((mask & 32) != 0) {
            effectiveTextNegative = null;
        } else {
            effectiveTextNegative = textNegative;
        }
        if ((mask & 64) != 0) {
            effectiveTextNegativeListener = DismissCancelAction.instance;
        } else {
            effectiveTextNegativeListener = textNegativeListener;
        }
        return receiver.createDialog(activity, title, effectiveMessage, textPositive, textPositiveListener, effectiveTextNegative, effectiveTextNegativeListener);
    }

    // Builds a dialog with a title, an optional message, a positive button and an optional negative button.
    public final MaterialDialog createDialog(
            Activity activity,
            String title,
            String message,
            String textPositive,
            Function1<? super MaterialDialog, Unit> textPositiveListener,
            String textNegative,
            Function1<? super MaterialDialog, Unit> textNegativeListener
    ) {
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(null, title);
        // A null or empty message adds no message line at all.
        if (null != message && message.length() > 0) {
            dialog.message(null, message,null);
        }
        dialog.positiveButton(null, textPositive, textPositiveListener);
        // With null negative text the negative listener is never attached, so a default listener
        // set by bit 64 then goes unused.
        if (null != textNegative) {
            dialog.negativeButton(null, textNegative, textNegativeListener);
        }
        return dialog;
    }

    public final void showMessageDialog(Activity activity, String title, String message) {
        String acceptText = activity.getString(R.string.accept);
        // Mask 96 leaves the negative text null, so the dialog gets only the accept button, which
        // dismisses it.
        MaterialDialog dialog = createDialog$default(this, activity, title, message, acceptText, DismissPositiveAction.instance, null, null, 96, null);
        dialog.cornerRadius(5f, null);
        // With back and outside touches blocked, the user closes the dialog through the accept
        // button.
        dialog.cancelable(false);
        dialog.cancelOnTouchOutside(false);
        dialog.show();
    }
}
