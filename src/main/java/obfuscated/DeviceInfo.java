/*
 * Reads the running device's API level and boxes it as an Integer.
 */
package obfuscated;

import android.os.Build;

public final class DeviceInfo {
   public static Integer getSdkInt() {
      return Build.VERSION.SDK_INT;
   }
}
