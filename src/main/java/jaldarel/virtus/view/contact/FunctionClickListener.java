/*
 * Adapts a one-argument function into a click listener, passing the clicked view to it and
 * ignoring the returned value.
 */
package jaldarel.virtus.view.contact;

import android.view.View;

import kotlin.jvm.functions.Function1;

final class FunctionClickListener implements View.OnClickListener {
    private final Function1 handler;

    FunctionClickListener(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        this.handler.invoke(view);
    }
}
