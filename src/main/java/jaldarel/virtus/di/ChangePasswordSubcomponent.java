package jaldarel.virtus.di;

import jaldarel.virtus.view.myData.ChangePasswordFragment;

/**
 * Injector for ChangePasswordFragment; the Builder creates one for each instance.
 */
public interface ChangePasswordSubcomponent extends g.a.b<ChangePasswordFragment> {
   public interface Builder extends g.a.b.a<ChangePasswordFragment> {
   }
}
