/*
 * Dagger injector contract for LogInFragment; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.initSession.login.LogInFragment;

public interface LogInSubcomponent extends dagger.android.AndroidInjector<LogInFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<LogInFragment> {
   }
}
