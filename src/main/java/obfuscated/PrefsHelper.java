package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences access.
 */
public class PrefsHelper {

    public static SharedPreferences getPreferences(Context context, String name) {
        return getPreferencesWithOption(context, name, false);
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return getPreferences(context, name);
    }

    /** With reload set, the file is read again from disk (the other process may have written it). */
    @SuppressWarnings("deprecation")
    public static SharedPreferences getPreferencesWithOption(Context context, String name, boolean reload) {
        return context.getSharedPreferences(name, reload ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }
}
