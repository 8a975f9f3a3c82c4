package jaldarel.virtus.view.main;

import f.a.a.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Shared stateless callback that only dismisses the dialog. It is used as the cancel action of the
 * exit confirmation.
 */
final class DismissDialogCallback extends Lambda implements Function1<d_2, Unit> {
    public static final DismissDialogCallback INSTANCE = new DismissDialogCallback();

    DismissDialogCallback() {
        super(1);
    }

    public final void dismissDialog(d_2 dialog) {
        Intrinsics.e(dialog, "dialog");
        dialog.dismiss();
    }

    @Override
    public Unit invoke(d_2 dialog) {
        dismissDialog(dialog);
        return Unit.INSTANCE;
    }
}
