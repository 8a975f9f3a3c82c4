/*
 * Shared negative-button callback that dismisses the MaterialDialog it receives; DialogHelper
 * supplies it as the negative listener when mask bit 64 is set.
 */
package jaldarel.virtus.navigation;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Default negative button action: dismisses the dialog.
final class DismissCancelAction extends Lambda implements Function1 {
    public static final DismissCancelAction instance = new DismissCancelAction();
    private DismissCancelAction() {
        // Arity 1 matches Function1.
        super(1);
    }

    public void dismissDialog(MaterialDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public Object invoke(Object dialog) {
        // The argument must be a MaterialDialog; anything else throws ClassCastException.
        dismissDialog((MaterialDialog) dialog);
        return Unit.INSTANCE;
    }
}
