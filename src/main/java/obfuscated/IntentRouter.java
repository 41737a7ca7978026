/*
 * Lazily created singleton that sorts incoming intents by their action string before handing them
 * on.
 */
package obfuscated;

import android.content.Context;
import android.content.Intent;

/**
 * Routes an intent the app receives: screen and sub-screen broadcasts to AppController's screen
 * handling, every other intent to the device features.
 */
public class IntentRouter {
    private static IntentRouter instance;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized IntentRouter getInstance() {
        if (instance == null) {
            instance = new IntentRouter();
        }
        return instance;
    }

    public void routeIntent(Intent intent, Context context) {
        // An intent or an action of null is dropped without notice, which also keeps the equals
        // calls below from throwing.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        // The device-specific actions come from DeviceConstants getters; if one returns null,
        // equals simply fails to match rather than throwing. Matching screen broadcasts are handed
        // on with null as the third argument.
        if (action.equals(Intent.ACTION_SCREEN_OFF) || action.equals(Intent.ACTION_SCREEN_ON)
                || action.equals(Intent.ACTION_USER_PRESENT)
                || action.equals(DeviceConstants.getKyoceraSubScreenOffAction()) || action.equals(DeviceConstants.getFenmezoSubScreenOffAction())
                || action.equals(DeviceConstants.getKyoceraSubScreenOnAction()) || action.equals(DeviceConstants.getFenmezoSubScreenOnAction())
                || action.equals(DeviceConstants.getKyoceraScreenStateAction())) {
            AppController.getInstance().handleScreenIntent(intent, context, null);
        } else {
            AppController.getInstance().handleIntent(intent);
        }
    }
}
