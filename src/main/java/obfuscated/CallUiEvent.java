package obfuscated;

/**
 * The call screen the platform code drives (CallUiRegistry.getCallUi()). Registered through
 * AppController.setCallUiEvent; CallUiRegistry has an Android default.
 */
public interface CallUiEvent {
    void refresh();

    /** state is a View visibility (View.VISIBLE shows the call screen over other apps). */
    void setOverlayState(int state);

    void stopCato();

    void stopVideoRecording(int reason);
}
