/*
 * Component contract in which the builder takes the App and a NetworkModule, and inject(App) fills
 * the App's fields.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.App;
import jaldarel.virtus.network.NetworkModule;

public interface AppComponent {
   void inject(App app);

   public interface Builder {
      AppComponent build();

      AppComponent.Builder app(App app);

      AppComponent.Builder networkModule(NetworkModule module);
   }
}
