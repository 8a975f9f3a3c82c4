/*
 * Wraps a Kotlin one-argument function as a View click listener: each click passes the clicked
 * view to the function, and a null return fails the check.
 */
package jaldarel.virtus.view.initSession.signup;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class FunctionClickListener implements View.OnClickListener {
    private final Function1 handler;

    FunctionClickListener(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullExpressionValue(this.handler.invoke(view), "invoke(...)");
    }
}
