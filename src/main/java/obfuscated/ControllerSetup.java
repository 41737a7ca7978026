package obfuscated;

import android.content.Context;

import com.zalvidor.waveoncloudptt.PocApplication;

/**
 * Start-up step: the controllers that need the application context before their first use (the
 * call and lock state monitor, the tone player, the UI's speaker-state listener).
 */
public final class ControllerSetup {
    private ControllerSetup() {
    }

    public static void init() {
        Context context = PocApplication.appContext;
        AppController.getInstance().initializeCallMonitor(context);
        PlayToneManager.getInstance().setContext(context);
        POCMisc.getInstance().setSpeakerNotifier(AppRuntime.getInstance().getUiCallbacks());
    }
}
