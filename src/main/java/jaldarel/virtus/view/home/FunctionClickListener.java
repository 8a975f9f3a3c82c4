package jaldarel.virtus.view.home;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Function1 to a click listener. The clicked view is passed to handler and its result is
 * ignored.
 */
final class FunctionClickListener implements View.OnClickListener {
   private final Function1 handler;

   FunctionClickListener(Function1 handler) {
      this.handler = handler;
   }

   @Override
   public final void onClick(View view) {
      this.handler.invoke(view);
   }
}
