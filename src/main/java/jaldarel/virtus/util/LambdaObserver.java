/*
 * Adapts a Kotlin Function1 to a LiveData Observer so ViewUtils can register plain lambdas; each
 * changed value goes to the callback, whose result is discarded.
 */
package jaldarel.virtus.util;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

// Forwards each observed value to the wrapped function.
final class LambdaObserver<T> implements Observer<T> {
    private final Function1<? super T, ?> callback;

    LambdaObserver(Function1<? super T, ?> callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onChanged(T value) {
        callback.invoke(value);
    }
}
