package jaldarel.virtus.di;

import jaldarel.virtus.view.home.HomeFragment;

/**
 * Injector for HomeFragment; the Builder creates one for each instance.
 */
public interface HomeSubcomponent extends g.a.b<HomeFragment> {
   public interface Builder extends g.a.b.a<HomeFragment> {
   }
}
