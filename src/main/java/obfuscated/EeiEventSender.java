package obfuscated;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** Broadcasts EEI / mobile API events in extra "PTTData" with a "secureintent" PendingIntent. */
public class EeiEventSender {
    private static final String TAG = "EeiEventSender";
    private static EeiEventSender instance;

    public static synchronized EeiEventSender getInstance() {
        if (instance == null) {
            instance = new EeiEventSender();
        }
        return instance;
    }

    /**
     * @param targetPackage the app to send to; "" broadcasts to every receiver of the action
     * @param eventData the event string
     * @param length the number of characters of eventData to send
     */
    public void sendEvent(String targetPackage, String eventData, int length) {
        Context context = AppContextHolder.getAppContext();
        if (context == null || eventData == null) {
            LogHelper.logDebug(TAG, "sendEvent: no context or event, dropped");
            return;
        }
        Intent intent = new Intent(DeviceConstants.getMobileApiAction());
        if (targetPackage != null && !targetPackage.isEmpty()) {
            intent.setPackage(targetPackage);
        }
        intent.putExtra("secureintent", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        intent.putExtra("PTTData", eventData.substring(0, Math.min(Math.max(length, 0), eventData.length())));
        context.sendBroadcast(intent);
        LogHelper.logDebug(TAG, "sendEvent: " + eventData);
    }
}
