package jaldarel.virtus.di;

import jaldarel.virtus.view.myData.LOPDFragment;

/**
 * Injector for LOPDFragment; the Builder creates one for each instance.
 */
public interface LOPDSubcomponent extends g.a.b<LOPDFragment> {
   public interface Builder extends g.a.b.a<LOPDFragment> {
   }
}
