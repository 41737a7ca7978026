/*
 * Registers one broadcast receiver per process for the mobile API action and passes each received
 * intent, with its context, to POCMisc.processEeiEvents with the flag true.
 */
package obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalvidor.waveoncloudptt.PocApplication;

/** Start-up step: EEI requests of the mobile API apps go to POCMisc.processEeiEvents. */
public final class EventSender {
    private static BroadcastReceiver receiver;

    private EventSender() {
    }

    public static synchronized void start() {
        // The static receiver field stops a second registration, and start is synchronized so two
        // concurrent calls cannot both register.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                POCMisc.getInstance().processEeiEvents(context, intent, true);
            }
        };
        BroadcastHelper.registerReceiver(PocApplication.appContext, receiver, new IntentFilter(DeviceConstants.getMobileApiAction()));
    }
}
