package jaldarel.virtus.navigation;

import android.app.Activity;
import android.content.Context;

import jaldarel.virtus.R;
import jaldarel.virtus.util.ViewUtils;

import f.a.a.d_2;

import j.q;
import j.w.c.l_2;

public final class DialogHelper {
    public static final DialogHelper instance = new DialogHelper();

    private DialogHelper() {
    }

    // Applies the default arguments selected by the bit mask.
    public static h.a.a.a.a createSweetAlert$default(DialogHelper receiver, Context context, String title, int colorId, int mask, Object o) {
        if ((mask & 4) != 0) {
            colorId = R.color.colorAccent;
        }
        return receiver.createSweetAlert(context, title, colorId);
    }

    public final h.a.a.a.a createSweetAlert(Context context,
                                          String title,
                                          int drawableId) {

        h.a.a.a.a sweetAlert = new h.a.a.a.a(context);
        sweetAlert.c(title);
        sweetAlert.e(title);
        // drawableId is resolved as a color resource, so it must name a color.
        sweetAlert.g(ViewUtils.getResourceColor(context, drawableId));
        sweetAlert.d(ViewUtils.getResourceColor(context, android.R.color.white));
        sweetAlert.f(ViewUtils.getResourceColor(context, R.color.colorTextPrimary));
        return sweetAlert;
    }

    // Applies the default arguments selected by the bit mask.
    public static d_2 createDialog$default(DialogHelper receiver, Activity activity, String title, String message, String textPositive, l_2 textPositiveListener, String textNegative, l_2 textNegativeListener, int i, Object o) {
        String message2;
        String textNegative2;
        l_2 textNegativeListener2;
        if ((i & 4) != 0) {
            message2 = null;
        } else {
            message2 = message;
        }
        if ((i & 32) != 0) {
            textNegative2 = null;
        } else {
            textNegative2 = textNegative;
        }
        if ((i & 64) != 0) {
            textNegativeListener2 = DismissPositiveAction.instance;
        } else {
            textNegativeListener2 = textNegativeListener;
        }
        return receiver.createDialog(activity, title, message2, textPositive, textPositiveListener, textNegative2, textNegativeListener2);
    }

    // Builds a dialog with a title, an optional message, a positive button and an optional negative button.
    public final d_2 createDialog(
            Activity activity,
            String title,
            String message,
            String textPositive,
            l_2<? super d_2, q> textPositiveListener,
            String textNegative,
            l_2<? super d_2, q> textNegativeListener
    ) {
        d_2 dialog = new d_2(activity, null,2,null);
        d_2.s(dialog, null, title,1, null);
        // An empty message is treated like null, so no message is set.
        if (null != message && message.length() > 0) {
            d_2.k(dialog,null, message,null, 5, null);
        }
        d_2.p(dialog, null, textPositive, textPositiveListener,1, null);
        // Without negative text no negative button is added, and textNegativeListener is then
        // ignored.
        if (null != textNegative) {
            d_2.m(dialog,null, textNegative, textNegativeListener,1, null);
        }
        return dialog;
    }

    public final void showMessageDialog(Activity activity, String title, String message) {
        String acceptText = activity.getString(R.string.accept);
        // Mask 96 removes the negative button, so only the accept button remains, and it dismisses
        // the dialog.
        d_2 dialog = createDialog$default(this, activity, title, message, acceptText, DismissCancelAction.instance, null, null, 96, null);
        d_2.d(dialog, 5f, null,2,null);
        dialog.b(false);
        dialog.a(false);
        dialog.show();
    }
}
