package obfuscated;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its own video files (camera captures, compressed and trimmed copies).
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** The app's movies directory on external storage, or under its files when there is none. */
    public static String getVideoDirectory() {
        Context context = ActivityTracker.getAppContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_MOVIES);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
