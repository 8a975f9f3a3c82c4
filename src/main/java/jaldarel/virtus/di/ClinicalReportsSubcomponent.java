/*
 * Dagger injector contract for ClinicalReportsFragment; its Builder is the factory that creates
 * it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.clinicalReports.ClinicalReportsFragment;

public interface ClinicalReportsSubcomponent extends dagger.android.AndroidInjector<ClinicalReportsFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<ClinicalReportsFragment> {
   }
}
