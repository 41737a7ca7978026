package obfuscated;

import android.content.Context;

import com.zalvidor.waveoncloudptt.PocApplication;

/**
 * Start-up step: the modules that keep the application context (engineering options, the MOS
 * Bluetooth test-peer server, started where metrico support is on, speech output).
 */
public final class ModuleInitializer {
    private ModuleInitializer() {
    }

    public static void init() {
        Context context = PocApplication.appContext;
        AppEngOptionManager.getInstance().setContext(context);
        MosBluetoothServer server = MosBluetoothServer.init(context);
        if (GlobalSettingsAgent.getInstance().getMetricoSupport() == 1) {
            server.startServer();
        }
        GlobalSettingsAgent.initSpeech(context);
    }
}
