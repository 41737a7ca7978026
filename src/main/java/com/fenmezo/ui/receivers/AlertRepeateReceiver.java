/*
 * Repeats an alert tone on a 20-second exact alarm. Each broadcast is first checked against the
 * current process id and handled under a partial wake lock. While the network is available and
 * CallStateHolder reports state 2, it counts the repeat and plays the tone if no conflicting call
 * or ringing is under way. It then stops for mode 0, or for mode 1 after 30 repeats, and otherwise
 * schedules the next alarm through rescheduleAlarm. When those conditions fail, it cancels the
 * alarm, resets the count and plays the tone once. The static repeatCounter carries the count from
 * one broadcast to the next.
 */
package com.fenmezo.ui.receivers;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import obfuscated.AppContextHolder;
import obfuscated.CallStateHolder;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger;
import obfuscated.POCMisc;

public class AlertRepeateReceiver extends BroadcastReceiver {

    /** Alarm manager used to cancel the repeat alert. */
    public AlarmManager alarmManager = null;

    /**
     * Rebuilt from the delivered intent with request code 0, so for an intent made by
     * rescheduleAlarm it matches the pending alarm and cancel() removes it.
     */
    public PendingIntent pendingIntent = null;

    /**
     * Number of counted broadcasts in the current cycle; set back to 0 whenever the cycle stops.
     */
    public static int repeatCounter;

    @SuppressLint("MissingPermission")
    public final void rescheduleAlarm(Context context) {
        try {
            Logger.info("com.fenmezo.ui.receivers.AlertRepeateReceiver", "-------------reSheduleAlarm() KITKAT or higher start  ------------");

            Intent intent = new Intent(context, AlertRepeateReceiver.class);
            intent.putExtra("PID", android.os.Process.myPid());
            AlarmManager manager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            Logger.info("com.fenmezo.ui.receivers.AlertRepeateReceiver", "-------------reSheduleAlarm() calling with setExactAndAllowWhileIdle  ------------");
            // Fire again in 20 seconds.
            manager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime()
                            + 20000L, operation);
        } catch (Exception e) {
            Logger.error("com.fenmezo.ui.receivers.AlertRepeateReceiver", "reSheduleAlarm() Error!", e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            // A missing extra reads as 0, which never equals a real pid, so such intents are
            // ignored; an alarm set by process 1234 and delivered to process 5678 is also ignored.
            int intentPid = intent.getIntExtra("PID", 0);
            int curPid = android.os.Process.myPid();

            if ( intentPid != curPid ) {
                Logger.info("com.fenmezo.ui.receivers.AlertRepeateReceiver", "Looks to be alarm set in the previous session, ignore: intentPid: " + intentPid + " Current PID: " + curPid);
                return;
            }

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Keeps the CPU running while the tone and rescheduling run; each branch below
            // releases it when its work is done.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "pttclient:com.fenmezo.ui.receivers.AlertRepeateReceiver");
            if (wl != null) {
                wl.acquire();
            }
            // 0 means alert once and 1 means repeat up to 30 times; any other value matches
            // neither stop branch, so the alarm keeps rescheduling while the conditions hold.
            int repeateMode = GlobalSettingsAgent.getInstance()
                    .getAlertRepeatMode();
            alarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);

            if ((intent.getPackage() == null) && (intent.getComponent() == null)) {
                // Apply an explicit intent.
                intent.setPackage(context.getPackageName());
            } else {
                Logger.info("com.fenmezo.ui.receivers.AlertRepeateReceiver", "Either packageName or component is not null");
            }

            pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);

            // Keeps repeating only while the network is up and CallStateHolder reports state 2.
            if (AppContextHolder.getInstance().isNetworkAvailable()
                    && CallStateHolder.getInstance().getState() == 2) {
                // Counted before the tone decision, so a broadcast whose tone is suppressed still
                // uses up one of the repeats.
                repeatCounter++;

                // The tone is checked when profile switching and ad hoc are both supported, or
                // when profile switching is unsupported. With switching supported but ad hoc not,
                // no tone plays, yet counting and rescheduling go on.
                if(DeviceSpecificConfiguration.isUserProfileSwitchSupported() && POCMisc.getInstance().isAdhocSupported())
                {

                   // Plays only with no GSM call, no video call and no ringing, and with either no
                   // active call or an active call that is ambient.
                   if(!POCMisc.getInstance().isDeviceOnGsmCall() && ((!POCMisc.getInstance().isActiveCall()) || (POCMisc.getInstance().isActiveCall() && POCMisc.getInstance().isAmbientCallActive())) && !POCMisc.getInstance().isVideoCallActive() && !GlobalSettingsAgent.isRinging())
                    {
                       AppContextHolder.getInstance().playAlertTone(1L);
                        Logger.info("com.fenmezo.ui.receivers.AlertRepeateReceiver", "-------------Tone played >> mRepeatCounter:"+repeatCounter+" ------------");
                    }
                    else
                    {
                        Logger.info("com.fenmezo.ui.receivers.AlertRepeateReceiver", "----------OnReceive: tone not played >> mRepeatCounter:"+repeatCounter+"----------");
                    }
                }
                else if(!DeviceSpecificConfiguration.isUserProfileSwitchSupported())
                {
                    if(!POCMisc.getInstance().isDeviceOnGsmCall() && ((!POCMisc.getInstance().isActiveCall()) || (POCMisc.getInstance().isActiveCall() && POCMisc.getInstance().isAmbientCallActive())) && !POCMisc.getInstance().isVideoCallActive() && !GlobalSettingsAgent.isRinging()) {
                        AppContextHolder.getInstance().playAlertTone(1L);
                        Logger.info("com.fenmezo.ui.receivers.AlertRepeateReceiver", "-------------Tone played >> mRepeatCounter:" + repeatCounter + " ------------");
                    } else {
                        Logger.info("com.fenmezo.ui.receivers.AlertRepeateReceiver", "----------OnReceive: tone not played >> mRepeatCounter:" + repeatCounter + "----------");
                    }
                }
                else
                {
                    Logger.info("com.fenmezo.ui.receivers.AlertRepeateReceiver", "----------OnReceive: tone not played >> mRepeatCounter:" + repeatCounter + "----------");
                }

                // Mode 0: alert once
                if (repeateMode == 0) {
                    /* cancel the alarm */
                    alarmManager.cancel(pendingIntent);
                    Logger.info("com.fenmezo.ui.receivers.AlertRepeateReceiver", "-------------MODE_ONCE: Cancel repeat alert ------------");
                    // Mode 0 ends the cycle after this first counted broadcast, whether or not the
                    // tone played.
                    repeatCounter = 0;
                    if (wl != null) {
                        wl.release();
                    }
                    return;
                // Mode 1: repeat up to 30 times
                } else if ((repeateMode == 1) && (repeatCounter >= 30)) {
                    /* cancel the alarm */
                    alarmManager.cancel(pendingIntent);
                    Logger.info("com.fenmezo.ui.receivers.AlertRepeateReceiver", "-------------MODE_REPEAT: Cancel repeat alert  mRepeatCounter:"+repeatCounter+"------------");
                    // With mode 1 this is reached on the 30th counted broadcast, 29 × 20 s = 580 s
                    // after the first; the reset lets the next cycle count from zero.
                    repeatCounter = 0;
                    if (wl != null) {
                        wl.release();
                    }
                    return;
                }
                Logger.info("com.fenmezo.ui.receivers.AlertRepeateReceiver", "-------------KITKAT or higher: reSheduleAlarm()  ------------");
                // Without this call the alert would stop after the current broadcast.
                rescheduleAlarm(context);
                if (wl != null) {
                    wl.release();
                }
            } else {
                // The counter is reset here, so the next alert cycle starts from zero. The tone
                // still plays once.
                alarmManager.cancel(pendingIntent);
                if (wl != null) {
                    wl.release();
                }
                repeatCounter = 0;

                AppContextHolder.getInstance().playAlertTone(1L);
                Logger.info("com.fenmezo.ui.receivers.AlertRepeateReceiver", "-------------Cancel repeat alert: n/w down or Device is in airplane mode or not logged " +
                        "in ;Count :"+repeatCounter+"------------");
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so the broadcast ends without scheduling
            // another alarm.
            Logger.error("com.fenmezo.ui.receivers.AlertRepeateReceiver", "Error!", e);
        }
    }
}
