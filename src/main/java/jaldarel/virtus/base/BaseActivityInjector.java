/*
 * Static setter that stores the injected ViewModel factory in a BaseActivity's public field.
 */
package jaldarel.virtus.base;

import androidx.lifecycle.ViewModelProvider;

public final class BaseActivityInjector {
   public static void injectViewModelFactory(BaseActivity instance, ViewModelProvider.Factory viewModelFactory) {
      instance.viewModelFactory = viewModelFactory;
   }
}
