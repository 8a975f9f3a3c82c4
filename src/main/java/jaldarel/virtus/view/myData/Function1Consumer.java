/*
 * Lets the view model's lambdas act as RxJava Consumer callbacks by passing each accepted value to
 * the wrapped function.
 */
package jaldarel.virtus.view.myData;

import kotlin.jvm.functions.Function1;

// Adapts a one-argument function to a consumer callback
final class Function1Consumer<T> implements io.reactivex.functions.Consumer<T> {
    private final Function1 function;

    Function1Consumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(T t) {
        // Intrinsics.checkNotNullExpressionValue throws if invoke returns null. Every handler in
        // this package returns Unit.INSTANCE, so this check passes.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(this.function.invoke(t), "invoke(...)");
    }
}
