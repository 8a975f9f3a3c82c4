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

    // Length in minutes of the slot a new appointment takes.
    public static int getAppointmentMinutes() {
        return 15;
    }

    // 1: a patient update changes the contact data only; the identity fields stay as they are.
    public static long getContactDataOnly() {
        return 1L;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
