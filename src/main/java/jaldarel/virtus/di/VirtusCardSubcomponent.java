/*
 * Dagger injector contract for VirtusCardFragment; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.virtusCard.VirtusCardFragment;

public interface VirtusCardSubcomponent extends dagger.android.AndroidInjector<VirtusCardFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<VirtusCardFragment> {
   }
}
