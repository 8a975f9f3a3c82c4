package jaldarel.virtus.di;

import jaldarel.virtus.view.virtusCard.VirtusCardFragment;

/**
 * Injector for VirtusCardFragment; the Builder creates one for each instance.
 */
public interface VirtusCardSubcomponent extends g.a.b<VirtusCardFragment> {
   public interface Builder extends g.a.b.a<VirtusCardFragment> {
   }
}
