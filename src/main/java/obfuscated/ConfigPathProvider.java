package obfuscated;

import android.content.Context;

/**
 * Directory that holds the configuration files (kn_up_*.xml, copied in by AppEngOptionManager).
 */
public class ConfigPathProvider {
    private static ConfigPathProvider instance;

    public static synchronized ConfigPathProvider getInstance() {
        if (instance == null) {
            instance = new ConfigPathProvider();
        }
        return instance;
    }

    /** The app's files directory, ending with a separator. */
    public String getConfigDirectory(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }
}
