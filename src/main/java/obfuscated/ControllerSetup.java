/*
 * Hands the application's static context to the call monitor and the tone player, loads the tones
 * only after that context is set, and gives POCMisc the runtime's UI callbacks as its speaker
 * notifier.
 */
package obfuscated;

import android.content.Context;

import com.zalvidor.waveoncloudptt.PocApplication;

/** Start-up step: controllers that need the application context before first use. */
public final class ControllerSetup {
    private ControllerSetup() {
    }

    public static void init() {
        Context context = PocApplication.appContext;
        AppController.getInstance().initializeCallMonitor(context);
        PlayToneManager.getInstance().setContext(context);
        PlayToneManager.getInstance().loadSound();
        POCMisc.getInstance().setSpeakerNotifier(AppRuntime.getInstance().getUiCallbacks());
    }
}
