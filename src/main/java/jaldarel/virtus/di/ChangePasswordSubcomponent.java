/*
 * Dagger injector contract for ChangePasswordFragment; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.myData.ChangePasswordFragment;

public interface ChangePasswordSubcomponent extends dagger.android.AndroidInjector<ChangePasswordFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<ChangePasswordFragment> {
   }
}
