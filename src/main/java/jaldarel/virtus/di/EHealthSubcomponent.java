/*
 * Dagger injector contract for EHealthFragment; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.ehealth.EHealthFragment;

public interface EHealthSubcomponent extends dagger.android.AndroidInjector<EHealthFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<EHealthFragment> {
   }
}
