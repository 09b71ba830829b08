package app.settings;

import android.content.SharedPreferences;

/**
 * Holds the app's shared preferences in a static field.
 */
public final class PreferenceStore {

    public static final PreferenceStore INSTANCE = new PreferenceStore();

    public static SharedPreferences preferences;

    public final SharedPreferences getPrefs() {
        return preferences;
    }
}
