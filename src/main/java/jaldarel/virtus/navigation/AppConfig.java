package jaldarel.virtus.navigation;

/**
 * Fixed constants, read only through the getters.
 */
public final class AppConfig {
    private static final long latestVersion = 305;
    private static final long minVersion = 1;

    public static long getMinVersion() {
        return minVersion;
    }

    public static long getLatestVersion() {
        return latestVersion;
    }
}
