package jaldarel.virtus.navigation;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Dismisses the dialog it is invoked with.
final class DismissCancelAction extends Lambda implements Function1 {
    /**
     * A stateless singleton, shared by every message dialog.
     */
    public static final DismissCancelAction instance = new DismissCancelAction();
    private DismissCancelAction() {
        super(1);
    }

    public void dismissDialog(MaterialDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public Object invoke(Object obj) {
        dismissDialog((MaterialDialog) obj);
        return Unit.INSTANCE;
    }
}
