package jaldarel.virtus.view.appointments;

import android.view.View;

import j.w.c.l_2;

/**
 * Passes the clicked view to the wrapped one-argument handler.
 */
final class ClickCallback implements View.OnClickListener {
   
   private final l_2 callback;

   
   ClickCallback(l_2 callback) {
      this.callback = callback;
   }

   @Override
   public final void onClick(View view) {
      j.w.d.l_2.d(this.callback.f(view), "invoke(...)");
   }
}
