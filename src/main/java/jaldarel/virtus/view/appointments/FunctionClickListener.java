/*
 * Lets a Kotlin Function1 serve as a View click listener: each click hands the clicked view to the
 * function, and a null return from it throws.
 */
package jaldarel.virtus.view.appointments;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class FunctionClickListener implements View.OnClickListener {
   
   private final Function1 callback;

   
   FunctionClickListener(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void onClick(View view) {
      Intrinsics.checkNotNullExpressionValue(this.callback.invoke(view), "invoke(...)");
   }
}
