/*
 * Dagger injector contract for ResultsFinderFragment; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.resultsFinder.ResultsFinderFragment;

public interface ResultsFinderSubcomponent extends dagger.android.AndroidInjector<ResultsFinderFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<ResultsFinderFragment> {
   }
}
