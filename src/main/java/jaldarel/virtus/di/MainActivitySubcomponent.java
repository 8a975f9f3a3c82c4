package jaldarel.virtus.di;

import jaldarel.virtus.view.main.MainActivity;

/**
 * Injector for MainActivity; the Builder creates one for each instance.
 */
public interface MainActivitySubcomponent extends g.a.b<MainActivity> {
   public interface Builder extends g.a.b.a<MainActivity> {
   }
}
