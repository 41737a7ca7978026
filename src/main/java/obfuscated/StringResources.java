package obfuscated;

import android.content.Context;

import com.zalvidor.waveoncloudptt.R;

/**
 * The app's string resources by name, for code that only knows a string's name.
 */
public class StringResources {
    public static final int app_version = R.string.app_version;
    public static final int app_android_cbl_tag = R.string.app_android_cbl_tag;

    private static StringResources instance;

    public static synchronized StringResources getInstance() {
        if (instance == null) {
            instance = new StringResources();
        }
        return instance;
    }

    /** The string resource called name; the name itself when there is none. */
    public String getString(String name) {
        Context context = ActivityTracker.getContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            Logger.error("StringResources", "no string resource " + name);
            return name;
        }
        return context.getString(id);
    }
}
