package obfuscated;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks; 0 (PackageManager.PERMISSION_GRANTED) when granted.
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return checkPermission(context, permission);
    }
}
