/*
 * Dagger injector contract for ConfirmDialog; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.dialogs.ConfirmDialog;

public interface ConfirmDialogSubcomponent extends dagger.android.AndroidInjector<ConfirmDialog> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<ConfirmDialog> {
   }
}
