package obfuscated;

import android.content.Context;
import android.content.Intent;

/**
 * Sends EEI / mobile API events (e.g. "EA=101;...;SC=5") to the mobile API apps as a broadcast
 * with the event in extra "PTTData", like the requests. The action differs from the request
 * action, so the app does not take its own answers for requests.
 */
public class EeiEventSender {
    private static final String TAG = "EeiEventSender";
    public static final String ACTION_EEI_EVENT = "com.mcx.intent.action.EEI_EVENT";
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
        Intent intent = new Intent(ACTION_EEI_EVENT);
        if (targetPackage != null && !targetPackage.isEmpty()) {
            intent.setPackage(targetPackage);
        }
        intent.putExtra("PTTData", eventData.substring(0, Math.min(Math.max(length, 0), eventData.length())));
        context.sendBroadcast(intent);
        LogHelper.logDebug(TAG, "sendEvent: " + eventData);
    }
}
