package obfuscated;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while a cellular call rings during a PTT call, so the PTT call can be
 * handed back when the cellular call ends.
 */
public class PhoneLockManager {
    private static PhoneLockManager instance;

    private final PowerManager.WakeLock wakeLock;

    private PhoneLockManager(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "pttclient:PhoneLockManager");
        wakeLock.setReferenceCounted(false);
    }

    public static synchronized PhoneLockManager getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneLockManager(context.getApplicationContext());
        }
        return instance;
    }

    public void acquire() {
        wakeLock.acquire();
    }

    public void release() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
