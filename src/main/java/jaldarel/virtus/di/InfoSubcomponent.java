/*
 * Dagger injector contract for InfoFragment; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.info.InfoFragment;

public interface InfoSubcomponent extends dagger.android.AndroidInjector<InfoFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<InfoFragment> {
   }
}
