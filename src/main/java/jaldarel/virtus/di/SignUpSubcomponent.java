package jaldarel.virtus.di;

import jaldarel.virtus.view.initSession.signup.SignUpFragment;

/**
 * Injector for SignUpFragment; the Builder creates one for each instance.
 */
public interface SignUpSubcomponent extends g.a.b<SignUpFragment> {
   public interface Builder extends g.a.b.a<SignUpFragment> {
   }
}
