package jaldarel.virtus.di;

import jaldarel.virtus.view.resultsFinder.ResultsFinderFragment;

/**
 * Injector for ResultsFinderFragment; the Builder creates one for each instance.
 */
public interface ResultsFinderSubcomponent extends g.a.b<ResultsFinderFragment> {
   public interface Builder extends g.a.b.a<ResultsFinderFragment> {
   }
}
