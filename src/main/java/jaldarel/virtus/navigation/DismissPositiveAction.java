package jaldarel.virtus.navigation;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Default negative button action: dismisses the dialog.
final class DismissPositiveAction extends Lambda implements Function1 {
    /**
     * A stateless singleton, so one instance serves every dialog.
     */
    public static final DismissPositiveAction instance = new DismissPositiveAction();
    private DismissPositiveAction() {
        super(1);
    }

    public void dismissDialog(MaterialDialog d) {
        d.dismiss();
    }

    @Override
    public Object invoke(Object obj) {
        dismissDialog((MaterialDialog) obj);
        return Unit.INSTANCE;
    }
}
