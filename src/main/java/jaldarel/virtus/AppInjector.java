package jaldarel.virtus;

import dagger.android.DispatchingAndroidInjector;

public final class AppInjector {
    /**
     * Called by the generated component during inject(App); the field must be set before androidInjector() is
     * used.
     */
    public static void injectActivityInjector(App app, DispatchingAndroidInjector<Object> activityInjector) {
        app.activityInjector = activityInjector;
    }
}
