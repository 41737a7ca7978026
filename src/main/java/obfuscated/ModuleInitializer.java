package obfuscated;

import android.content.Context;

import com.zalvidor.waveoncloudptt.PocApplication;

/** Start-up step: modules that keep the application context (eng options, MOS server, speech). */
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
