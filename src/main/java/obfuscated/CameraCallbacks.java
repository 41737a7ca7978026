package obfuscated;

/**
 * The in-app camera screen's events as the UI registers them (AppController.setCameraCallbacks),
 * e.g. 101 and 102 when the audio is released.
 */
public interface CameraCallbacks {
    void dispatchEvent(int event);
}
