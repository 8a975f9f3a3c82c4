package jaldarel.virtus.di;

import jaldarel.virtus.view.myData.PersonalDataFragment;

/**
 * Injector for PersonalDataFragment; the Builder creates one for each instance.
 */
public interface PersonalDataSubcomponent extends g.a.b<PersonalDataFragment> {
   public interface Builder extends g.a.b.a<PersonalDataFragment> {
   }
}
