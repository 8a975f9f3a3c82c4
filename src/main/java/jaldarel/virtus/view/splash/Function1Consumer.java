/*
 * Wraps a Kotlin Function1 lambda as an RxJava Consumer for subscribe callbacks; accept runs the
 * lambda and throws when its return value is null.
 */
package jaldarel.virtus.view.splash;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class Function1Consumer<T> implements Consumer<T> {
    private final Function1 callback;

    Function1Consumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(T t) {
        Intrinsics.checkNotNullExpressionValue(this.callback.invoke(t), "invoke(...)");
    }
}
