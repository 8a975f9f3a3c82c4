package jaldarel.virtus.di;

import jaldarel.virtus.view.initSession.login.LogInFragment;

/**
 * Injector for LogInFragment; the Builder creates one for each instance.
 */
public interface LogInSubcomponent extends g.a.b<LogInFragment> {
   public interface Builder extends g.a.b.a<LogInFragment> {
   }
}
