/*
 * Dagger injector contract for FamiliarGroupFragment; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.myData.FamiliarGroupFragment;

public interface FamiliarGroupSubcomponent extends dagger.android.AndroidInjector<FamiliarGroupFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<FamiliarGroupFragment> {
   }
}
