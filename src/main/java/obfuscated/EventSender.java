package obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalvidor.waveoncloudptt.PocApplication;

/**
 * Start-up step: starts the EEI event exchange with the mobile API apps. Their requests
 * (DeviceConstants.getMobileApiAction()) go to POCMisc.processEeiEvents while the app runs; the
 * answers go out through EeiEventSender.
 */
public final class EventSender {
    private static BroadcastReceiver receiver;

    private EventSender() {
    }

    public static synchronized void start() {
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
