/*
 * Adapts a one-argument function to a click listener: each click passes the clicked view to it and
 * discards the result.
 */
package jaldarel.virtus.doctorbooking;

import android.view.View;

import kotlin.jvm.functions.Function1;

final class FunctionClickListener implements View.OnClickListener {
    private final Function1 callback;

    FunctionClickListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        this.callback.invoke(view);
    }
}
