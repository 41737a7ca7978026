/*
 * Wraps runtime permission checks. The static methods return the grant result for one permission.
 * isGranted walks every permission the manifest requests and returns false as soon as a dangerous
 * one is not granted. The shared instance is created lazily under the class lock.
 */
package obfuscated;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionHelper {
    private static PermissionHelper instance;

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkPermission(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }

    /** Every dangerous (runtime) permission the manifest requests is granted. */
    public boolean isGranted(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // A manifest that requests no permissions counts as fully granted.
            if (info.requestedPermissions == null) {
                return true;
            }
            for (String permission : info.requestedPermissions) {
                PermissionInfo permissionInfo;
                try {
                    permissionInfo = pm.getPermissionInfo(permission, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // A permission the system does not know is skipped rather than failing the
                    // whole check.
                    continue;
                }
                // Normal and signature permissions are granted at install, so only dangerous ones
                // are checked. If CAMERA were requested and denied, this would return false.
                if ((permissionInfo.getProtection() == PermissionInfo.PROTECTION_DANGEROUS)
                        && checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the result is not granted.
            Logger.error("PermissionHelper", "isGranted", e);
            return false;
        }
    }
}
