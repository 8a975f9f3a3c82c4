/*
 * Dagger injector contract for MainActivity; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.main.MainActivity;

public interface MainActivitySubcomponent extends dagger.android.AndroidInjector<MainActivity> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<MainActivity> {
   }
}
