package jaldarel.virtus.navigation;

import f.a.a.d_2;

import j.q;
import j.w.c.l_2;
import j.w.d.m_2;

// Dismisses the dialog it is invoked with.
final class DismissCancelAction extends m_2 implements l_2<d_2, q> {
    /**
     * A stateless singleton, shared by every message dialog.
     */
    public static final DismissCancelAction instance = new DismissCancelAction();
    private DismissCancelAction() {
        super(1);
    }

    public void dismissDialog(d_2 dialog) {
        dialog.dismiss();
    }

    @Override
    public Object f(Object obj) {
        dismissDialog((d_2) obj);
        return q.a;
    }
}
