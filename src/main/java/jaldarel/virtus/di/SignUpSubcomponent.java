/*
 * Dagger injector contract for SignUpFragment; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.initSession.signup.SignUpFragment;

public interface SignUpSubcomponent extends dagger.android.AndroidInjector<SignUpFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<SignUpFragment> {
   }
}
