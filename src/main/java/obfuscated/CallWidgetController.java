package obfuscated;

import android.view.View;

/**
 * The call widget shown over the video preview during a call: a click shows the call screen again.
 */
public class CallWidgetController {
    private static final String TAG = "CallWidgetController";

    private static CallWidgetController instance;

    public static synchronized CallWidgetController getInstance() {
        if (instance == null) {
            instance = new CallWidgetController();
        }
        return instance;
    }

    public void onCallWidgetClicked() {
        LogHelper.logDebug(TAG, "call widget clicked: showing the call screen");
        CallUiRegistry.CallUiHolder.getInstance().getCallUi().setOverlayState(View.VISIBLE);
    }
}
