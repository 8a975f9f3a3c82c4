/*
 * Dagger injector contract for SplashActivity; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.splash.SplashActivity;

public interface SplashSubcomponent extends dagger.android.AndroidInjector<SplashActivity> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<SplashActivity> {
   }
}
