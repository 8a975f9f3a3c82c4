/*
 * Dagger injector contract for MyDataFragment; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.myData.MyDataFragment;

public interface MyDataSubcomponent extends dagger.android.AndroidInjector<MyDataFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<MyDataFragment> {
   }
}
