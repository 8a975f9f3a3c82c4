package jaldarel.virtus.navigation;

import f.a.a.d_2;

import j.q;
import j.w.c.l_2;
import j.w.d.m_2;

// Default negative button action: dismisses the dialog.
final class DismissPositiveAction extends m_2 implements l_2<d_2, q> {
    /**
     * A stateless singleton, so one instance serves every dialog.
     */
    public static final DismissPositiveAction instance = new DismissPositiveAction();
    private DismissPositiveAction() {
        super(1);
    }

    public void dismissDialog(d_2 d) {
        d.dismiss();
    }

    @Override
    public Object f(Object obj) {
        dismissDialog((d_2) obj);
        return q.a;
    }
}
