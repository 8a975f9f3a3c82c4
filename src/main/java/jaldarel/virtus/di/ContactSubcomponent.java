/*
 * Dagger injector contract for ContactFragment; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.contact.ContactFragment;

public interface ContactSubcomponent extends dagger.android.AndroidInjector<ContactFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<ContactFragment> {
   }
}
