package jaldarel.virtus.di;

import jaldarel.virtus.view.myData.FamiliarGroupFragment;

/**
 * Injector for FamiliarGroupFragment; the Builder creates one for each instance.
 */
public interface FamiliarGroupSubcomponent extends g.a.b<FamiliarGroupFragment> {
   public interface Builder extends g.a.b.a<FamiliarGroupFragment> {
   }
}
