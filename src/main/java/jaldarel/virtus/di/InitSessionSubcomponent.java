/*
 * Dagger injector contract for InitSessionActivity; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.initSession.InitSessionActivity;

public interface InitSessionSubcomponent extends dagger.android.AndroidInjector<InitSessionActivity> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<InitSessionActivity> {
   }
}
