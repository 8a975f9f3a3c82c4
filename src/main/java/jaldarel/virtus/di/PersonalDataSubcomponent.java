/*
 * Dagger injector contract for PersonalDataFragment; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.myData.PersonalDataFragment;

public interface PersonalDataSubcomponent extends dagger.android.AndroidInjector<PersonalDataFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<PersonalDataFragment> {
   }
}
