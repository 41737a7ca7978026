package obfuscated;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.fenmezo.ui.receivers.AlarmReceiver;

import java.util.concurrent.ConcurrentHashMap;

/** Engine (CDE) alarms and platform timers; each fires AlarmReceiver with its timer id. */
public class CdeAlarmManager {
    /** The foreground service heartbeat runs every 20 s instead of every 5 s. */
    public static boolean fastHeartbeat = false;
    /** No drift-timer wake lock is taken while an alarm is handled (APIAgent.manageWakeLock). */
    public static boolean wakeLockDisabled = false;

    private static CdeAlarmManager instance;

    private final ConcurrentHashMap<Long, PendingIntent> alarms = new ConcurrentHashMap<>();

    public static synchronized CdeAlarmManager getInstance() {
        if (instance == null) {
            instance = new CdeAlarmManager();
        }
        return instance;
    }

    /** Sets (or moves) the alarm of timerId to fire delayMs from now. */
    public void setAlarm(Context context, long delayMs, long timerId) {
        Context appContext = context.getApplicationContext();
        cancelAlarm(timerId);
        Intent intent = new Intent(appContext, AlarmReceiver.class);
        intent.setAction(APIAgent.ACTION + timerId);
        intent.putExtra("timer_id", timerId);
        intent.putExtra("PID", android.os.Process.myPid());
        PendingIntent operation = PendingIntent.getBroadcast(appContext, (int) timerId, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        alarms.put(timerId, operation);
        ((AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE)).setExactAndAllowWhileIdle(
                AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs, operation);
        Logger.log("CdeAlarmManager", "setAlarm timer_id " + timerId + " in " + delayMs + " ms");
    }

    public void cancelAlarm(long timerId) {
        PendingIntent operation = alarms.remove(timerId);
        if (operation != null) {
            ((AlarmManager) AppContextHolder.getAppContext().getSystemService(Context.ALARM_SERVICE)).cancel(operation);
            Logger.log("CdeAlarmManager", "cancelAlarm timer_id " + timerId);
        }
    }

    public void cancelAll() {
        for (Long timerId : alarms.keySet()) {
            cancelAlarm(timerId);
        }
    }
}
