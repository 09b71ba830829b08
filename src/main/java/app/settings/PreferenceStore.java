package app.settings;

import android.content.SharedPreferences;

/**
 * Holds the app's shared preferences in a static field.
 */
public final class PreferenceStore {

    public static SharedPreferences preferences;
}
