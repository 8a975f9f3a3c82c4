package jaldarel.virtus.di;

import jaldarel.virtus.view.dialogs.ConfirmDialog;

/**
 * Injector for ConfirmDialog; the Builder creates one for each instance.
 */
public interface ConfirmDialogSubcomponent extends g.a.b<ConfirmDialog> {
   public interface Builder extends g.a.b.a<ConfirmDialog> {
   }
}
