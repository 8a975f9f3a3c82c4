/*
 * Dagger injector contract for HomeFragment; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.home.HomeFragment;

public interface HomeSubcomponent extends dagger.android.AndroidInjector<HomeFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<HomeFragment> {
   }
}
