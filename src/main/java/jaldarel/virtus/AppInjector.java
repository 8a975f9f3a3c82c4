package jaldarel.virtus;

import g.a.c;

public final class AppInjector {
    /**
     * Called by the generated component during inject(App); the field must be set before f() is
     * used.
     */
    public static void injectActivityInjector(App app, c<Object> activityInjector) {
        app.activityInjector = activityInjector;
    }
}
