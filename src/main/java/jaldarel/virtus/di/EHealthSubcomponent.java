package jaldarel.virtus.di;

import jaldarel.virtus.view.ehealth.EHealthFragment;

/**
 * Injector for EHealthFragment; the Builder creates one for each instance.
 */
public interface EHealthSubcomponent extends g.a.b<EHealthFragment> {
   public interface Builder extends g.a.b.a<EHealthFragment> {
   }
}
