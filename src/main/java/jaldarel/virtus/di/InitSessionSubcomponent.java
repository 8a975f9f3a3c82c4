package jaldarel.virtus.di;

import jaldarel.virtus.view.initSession.InitSessionActivity;

/**
 * Injector for InitSessionActivity; the Builder creates one for each instance.
 */
public interface InitSessionSubcomponent extends g.a.b<InitSessionActivity> {
   public interface Builder extends g.a.b.a<InitSessionActivity> {
   }
}
