package jaldarel.virtus.di;

import jaldarel.virtus.view.myData.MyDataFragment;

/**
 * Injector for MyDataFragment; the Builder creates one for each instance.
 */
public interface MyDataSubcomponent extends g.a.b<MyDataFragment> {
   public interface Builder extends g.a.b.a<MyDataFragment> {
   }
}
