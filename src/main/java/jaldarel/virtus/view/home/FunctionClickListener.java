package jaldarel.virtus.view.home;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Function1 to a click listener. The clicked view is passed to roomId and its result is
 * ignored.
 */
final class FunctionClickListener implements View.OnClickListener {
   private final Function1 roomId;

   FunctionClickListener(Function1 roomId) {
      this.roomId = roomId;
   }

   @Override
   public final void onClick(View view) {
      this.roomId.invoke(view);
   }
}
