package jaldarel.virtus.di;

import jaldarel.virtus.view.splash.SplashActivity;

/**
 * Injector for SplashActivity; the Builder creates one for each instance.
 */
public interface SplashSubcomponent extends g.a.b<SplashActivity> {
   public interface Builder extends g.a.b.a<SplashActivity> {
   }
}
