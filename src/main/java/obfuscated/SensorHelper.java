package obfuscated;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * The proximity sensor (screen off while a call is held to the ear).
 */
public class SensorHelper {
    private static SensorHelper instance;

    private volatile Sensor proximity;

    public static synchronized SensorHelper getInstance() {
        if (instance == null) {
            instance = new SensorHelper();
        }
        return instance;
    }

    /** Looks the sensor up and keeps it. */
    public boolean isSensorAvailable(Context context) {
        if (proximity == null) {
            SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            proximity = manager != null ? manager.getDefaultSensor(Sensor.TYPE_PROXIMITY) : null;
        }
        return proximity != null;
    }

    public void release() {
        proximity = null;
    }
}
