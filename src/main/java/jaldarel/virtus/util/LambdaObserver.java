package jaldarel.virtus.util;

import androidx.lifecycle.t;

import j.w.c.l_2;

// Forwards each observed value to the wrapped function.
final class LambdaObserver<T> implements t<T> {
    private final l_2<? super T, ?> callback;

    /**
     * The callback is held for the observer's whole life.
     */
    LambdaObserver(l_2<? super T, ?> callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void a(T value) {
        // Whatever the callback returns is discarded; only its side effects matter.
        callback.f(value);
    }
}
