/*
 * Dagger injector contract for LOPDFragment; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.myData.LOPDFragment;

public interface LOPDSubcomponent extends dagger.android.AndroidInjector<LOPDFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<LOPDFragment> {
   }
}
