package obfuscated;

import com.zalvidor.waveoncloudptt.PocApplication;

/** First start-up step: the agent gets the application context. */
public final class AppBootstrap {
    private AppBootstrap() {
    }

    public static void start() {
        APIAgent.getInstance().setContext(PocApplication.appContext);
    }
}
