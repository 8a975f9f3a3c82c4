/*
 * Lazily created singleton that reads and writes the private App_Preferences file. Callers go
 * through Companion.getInstance(context), which creates the instance on first use and reloads
 * prefs from the given context on every call. Until attach has run, prefs is null, so writes and
 * clear are skipped and reads return 0, an empty string or null. put stores the four simple types
 * natively and any other value as Gson JSON, which getPatient and getObject turn back into
 * objects.
 */
package jaldarel.virtus.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import jaldarel.virtus.model.Patient;

import com.google.gson.Gson;

/*
 * Keeps values in SharedPreferences; other objects are stored as Gson JSON strings.
 */
public final class ServiceLocator {
    private static ServiceLocator instance;
    private final String PREFS_NAME = "App_Preferences";
    public static final AppServices Companion = new AppServices();
    private SharedPreferences prefs;

    private ServiceLocator() {
    }

    public static final class AppServices {

        private AppServices() {
        }

        public ServiceLocator getInstance(Context context) {
            if (null == ServiceLocator.getInstance()) {
                ServiceLocator.setInstance(new ServiceLocator());
            }
            // Attaching on every call rebinds prefs to the latest context given.
            ServiceLocator.attach(ServiceLocator.getInstance(), context);
            return ServiceLocator.getInstance();
        }

    }

    private void loadPreferences(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    public static void setInstance(ServiceLocator instance) {
        ServiceLocator.instance = instance;
    }

    public static void attach(ServiceLocator serviceLocator, Context context) {
        serviceLocator.loadPreferences(context);
    }

    public final void clear() {
        SharedPreferences.Editor editor;
        if (prefs != null) {
            editor = prefs.edit();
            editor.clear().apply();
        }
    }

    @SuppressWarnings("unchecked")
    public final <T> void put(String key, T value) {
        SharedPreferences.Editor editor;
        if (prefs != null) {
            editor = prefs.edit();
            // Only exact boxed String, Integer, Boolean and Long go in natively; a Double or a
            // Patient, for example, is stored as a JSON string, which is how a value put under
            // "patient" becomes readable by getPatient.
            if (value instanceof String) editor.putString(key, (String) value);
            else if (value instanceof Integer) editor.putInt(key, (Integer) value);
            else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Long) editor.putLong(key, (Long) value);
            else {
                Gson gson = new Gson();
                String json = gson.toJson(value);
                editor.putString(key, json);
            }
            // apply writes to disk asynchronously, while the in-memory value is visible to later
            // reads at once.
            editor.apply();
        }
    }

    public final long getLong(String key) {
        long value;
        if (prefs != null) {
            // A missing key and a detached locator both give 0, so callers cannot tell them apart.
            value = prefs.getLong(key, 0L);
        } else {
            value = 0;
        }
        return value;
    }

    public final String getString(String key) {
        String value;
        if (prefs != null) {
            // Missing keys read as an empty string rather than null.
            String stored = prefs.getString(key, "");
            value = stored != null ? stored : "";
        } else {
            value = "";
        }
        return value;
    }

    public final Patient getPatient() {
        Gson gson = new Gson();
        String objStr = prefs != null ? prefs.getString("patient", null) : null;
        // With no stored string Gson is given null and returns null, so callers must handle a
        // missing patient.
        return gson.fromJson(objStr, Patient.class);
    }

    public final <T> T getObject(String key, Class<T> objClass) {
        Gson gson = new Gson();
        String objStr = prefs != null ? prefs.getString(key, null) : null;
        return gson.fromJson(objStr, objClass);
    }
}
