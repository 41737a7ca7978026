package obfuscated;

/**
 * Handles the home key: the app is going to the background.
 */
public class HomeButtonHandler {
    private static HomeButtonHandler instance;

    public static synchronized HomeButtonHandler getInstance() {
        if (instance == null) {
            instance = new HomeButtonHandler();
        }
        return instance;
    }

    public void handleHomePress() {
        Logger.log("HomeButtonHandler", "home pressed, app going to background");
        POCMisc.getInstance().setAppBgFgStatus(AppBgState.APP_STATE_BACKGROUND);
    }
}
