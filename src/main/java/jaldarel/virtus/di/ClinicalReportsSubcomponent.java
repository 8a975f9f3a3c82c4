package jaldarel.virtus.di;

import jaldarel.virtus.view.clinicalReports.ClinicalReportsFragment;

/**
 * Injector for ClinicalReportsFragment; the Builder creates one for each instance.
 */
public interface ClinicalReportsSubcomponent extends g.a.b<ClinicalReportsFragment> {
   public interface Builder extends g.a.b.a<ClinicalReportsFragment> {
   }
}
