/*
 * Dismisses the wrapped dialog on any click; HomeFragment attaches it to the results dialog's
 * cancel button.
 */
package jaldarel.virtus.view.home;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
   final Dialog dialog;

   DismissClickListener(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
