/*
 * Uses the PackageManager of the Context given at construction to look up application info, labels
 * and package info by package name. Each method lets a failed lookup propagate as
 * NameNotFoundException.
 */
package obfuscated;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageInfoHelper {

    public final Context context;

    public PackageInfoHelper(Context context) {
        this.context = context;
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flag) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flag);
    }

    /**
     * Looks up the application info with flags 0 first, then asks the package manager for its
     * display label.
     */
    public CharSequence getApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName,0));
    }

    public PackageInfo getPackageInfo(String packageName, int flag) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flag);
    }
}
