package jaldarel.virtus.view.myData;

import j.w.c.l_2;

// Adapts a one-argument function to a consumer callback
final class FunctionConsumer<T> implements h.b.m.c<T> {
    private final l_2 function;

    FunctionConsumer(l_2 function) {
        this.function = function;
    }

    @Override
    public final void a(T t) {
        // The function's return value is only checked for null and then discarded.
        j.w.d.l_2.d(this.function.f(t), "invoke(...)");
    }
}
