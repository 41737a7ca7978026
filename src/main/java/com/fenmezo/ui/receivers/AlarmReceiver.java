/*
 * Forwards alarm broadcasts to APIAgent.onAlarmTimerElapsed, passing the timer_id and PID extras.
 * Intents with no extras, or with an empty bundle, are only logged.
 */
package com.fenmezo.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import obfuscated.APIAgent;
import obfuscated.Logger;

public class AlarmReceiver extends BroadcastReceiver {

   public final String logTag = "[AlarmReceiver]";
   public AlarmReceiver() {
   }

   @Override
   public void onReceive(final Context context, final Intent intent) {

      if (intent != null) {
         String action = intent.getAction();
         BaseBundle existingBundle = null;
         long timerid = 0;
         int pid = 0;

         // A missing or empty bundle skips the callback. If the bundle is non-empty but lacks
         // timer_id or PID, the call still happens with 0 for the missing value.
         if (intent.getExtras() != null && !intent.getExtras().isEmpty()) {
            existingBundle = intent.getExtras();
            timerid = existingBundle.getLong("timer_id", 0);
            pid = existingBundle.getInt("PID", 0);
            Logger.info(logTag, "Timer ID = " + timerid + "action = " + action);
            APIAgent.getInstance().onAlarmTimerElapsed(timerid, pid);
         }
         Logger.info(logTag, "Exiting onReceive");

      } else {
         Logger.info(logTag, "Null Intent ");
      }
   }
}
