/*
 * Lets a Kotlin one-argument function serve as an RxJava Consumer; accept invokes the function and
 * fails if it returns null.
 */
package jaldarel.virtus.view.initSession.signup;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class Function1Consumer implements Consumer {
    private final Function1 handler;

    Function1Consumer(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object t) {
        Intrinsics.checkNotNullExpressionValue(this.handler.invoke(t), "invoke(...)");
    }
}
