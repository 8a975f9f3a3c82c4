/*
 * Shared callback that dismisses the MaterialDialog passed to it; showMessageDialog attaches it to
 * the accept button, so pressing accept closes the dialog.
 */
package jaldarel.virtus.navigation;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Dismisses the dialog it is invoked with.
final class DismissPositiveAction extends Lambda implements Function1 {
    public static final DismissPositiveAction instance = new DismissPositiveAction();
    private DismissPositiveAction() {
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
