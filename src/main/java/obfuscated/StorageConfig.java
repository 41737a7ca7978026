package obfuscated;

import android.content.Context;

/**
 * Numbered storage settings (e.g. 3 = install location, 0 for internal; 4 = external path), kept in
 * the app preferences.
 */
public class StorageConfig {
    private static StorageConfig instance;

    public static synchronized StorageConfig getInstance() {
        if (instance == null) {
            instance = new StorageConfig();
        }
        return instance;
    }

    private static String key(int id) {
        return "storage.setting." + id;
    }

    public int getIntSetting(int id, Context context) {
        return PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").getInt(key(id), 0);
    }

    /** Null when the setting was never stored. */
    public String getStringSetting(int id, Context context) {
        return PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").getString(key(id), null);
    }
}
