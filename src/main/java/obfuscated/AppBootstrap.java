package obfuscated;

import com.zalvidor.waveoncloudptt.PocApplication;

/**
 * First start-up step: the agent singleton gets the application context (and with it the call
 * audio routing), which every later step and the agent's own code read.
 */
public final class AppBootstrap {
    private AppBootstrap() {
    }

    public static void start() {
        APIAgent.getInstance().setContext(PocApplication.appContext);
    }
}
