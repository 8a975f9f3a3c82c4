package jaldarel.virtus.base;

import androidx.lifecycle.a0;

public final class BaseActivityInjector {
   /**
    * Sets the factory read by getViewModelFactory; called by the generated injector.
    */
   public static void injectViewModelFactory(BaseActivity instance, a0.b viewModelFactory) {
      instance.viewModelFactory = viewModelFactory;
   }
}
