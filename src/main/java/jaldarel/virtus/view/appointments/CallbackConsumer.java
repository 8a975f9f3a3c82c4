package jaldarel.virtus.view.appointments;

import j.w.c.l_2;

/**
 * Passes each emitted value to the wrapped one-argument handler; the handler's return value is not
 * otherwise used.
 */
final class CallbackConsumer implements h.b.m.c {
   
   private final l_2 callback;

   
   CallbackConsumer(l_2 callback) {
      this.callback = callback;
   }

   @Override
   public final void a(Object value) {
      j.w.d.l_2.d(this.callback.f(value), "invoke(...)");
   }
}
