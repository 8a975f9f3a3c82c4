/*
 * Stateless dialog callback that only dismisses the dialog it receives; its shared INSTANCE serves
 * as the cancel-button action of the exit confirmation in MainActivity.onBackPressed, where it
 * closes the dialog without finishing the activity.
 */
package jaldarel.virtus.view.main;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DismissDialogCallback extends Lambda<Unit> implements Function1<MaterialDialog, Unit> {
    public static final DismissDialogCallback INSTANCE = new DismissDialogCallback();

    DismissDialogCallback() {
        super(1);
    }

    public final void dismissDialog(MaterialDialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
    }

    @Override
    public Unit invoke(MaterialDialog dialog) {
        dismissDialog(dialog);
        return Unit.INSTANCE;
    }
}
