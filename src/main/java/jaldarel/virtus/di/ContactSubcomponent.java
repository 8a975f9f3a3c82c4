package jaldarel.virtus.di;

import jaldarel.virtus.view.contact.ContactFragment;

/**
 * Injector for ContactFragment; the Builder creates one for each instance.
 */
public interface ContactSubcomponent extends g.a.b<ContactFragment> {
   public interface Builder extends g.a.b.a<ContactFragment> {
   }
}
