/*
 * Lets a Kotlin Function1 serve as an RxJava Consumer: each accepted value is passed to the
 * function, and a null return from it throws.
 */
package jaldarel.virtus.view.appointments;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class Function1Consumer implements Consumer {
   
   private final Function1 callback;

   
   Function1Consumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object value) {
      Intrinsics.checkNotNullExpressionValue(this.callback.invoke(value), "invoke(...)");
   }
}
