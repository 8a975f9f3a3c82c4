package jaldarel.virtus.di;

import jaldarel.virtus.view.info.InfoFragment;

/**
 * Injector for InfoFragment; the Builder creates one for each instance.
 */
public interface InfoSubcomponent extends g.a.b<InfoFragment> {
   public interface Builder extends g.a.b.a<InfoFragment> {
   }
}
