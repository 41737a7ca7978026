/*
 * Registers itself with both the GPS and the network provider, on the main looper, and keeps the
 * newest fix in lastLocation. Start, restart, single-fix and alarm calls all go through request,
 * which sets singleFix and marks the requester active once any enabled provider accepts it.
 * stopLocationRequest unregisters and clears both flags. Each fix is also written to shared
 * preferences, and getLocation picks the newest of the stored fix and the providers' last known
 * ones.
 */
package obfuscated;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks Android's GPS and network location providers for fixes, keeps the latest one and saves it
 * as the last known fix ("last_*" in the _preferences_new preferences).
 */
public class LocationRequester implements LocationListener {
    private static final String TAG = "LocationRequester";
    /**
     * getBestLocation replaces its candidate only with a strictly newer fix, so on equal times the
     * stored fix, then GPS, wins over later entries in this order.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    public enum RequestType {
        INSTANCE_EMERGENCY,
        INSTANCE_INITIAL_EMERGENCY
    }

    public final RequestType requestType;
    public Location lastLocation = null;
    /**
     * Becomes true once any provider registration succeeds and false only in stopLocationRequest;
     * a request that registers nothing leaves it as it was.
     */
    public boolean active = false;
    /** Stop listening after the next fix. */
    public boolean singleFix = false;

    public LocationRequester(RequestType requestType) {
        this.requestType = requestType;
    }

    public void startLocationRequest() {
        // An interval of 0 asks for fixes as often as the providers give them; the minimum
        // distance is always 0.
        request(0L, false);
    }

    /** Restarts listening with fixes at most every intervalSeconds. */
    public void restartLocationRequest(long intervalSeconds) {
        // Stopping first removes the current registration and clears active and singleFix before
        // the new interval takes effect; for example, 30 seconds becomes minTimeMs 30000.
        stopLocationRequest();
        request(intervalSeconds * 1000L, false);
    }

    /** With singleFix, listening stops after the next fix. */
    public void requestLocation(boolean singleFix) {
        request(0L, singleFix);
    }

    /** A location alarm with a period restarts periodic fixes; without one it takes one fix. */
    public void onLocationAlarm(long intervalSeconds) {
        // A zero or negative period counts as none: onLocationAlarm(0) takes one fix, while
        // onLocationAlarm(60) restarts with 60000 ms.
        if (intervalSeconds > 0) {
            restartLocationRequest(intervalSeconds);
        } else {
            requestLocation(true);
        }
    }

    public void setActive(boolean active) {
        if (active) {
            startLocationRequest();
        } else {
            stopLocationRequest();
        }
    }

    /** True when no periodic update follows (interval 0) or nothing is listening. */
    public boolean shouldStopUpdates(long intervalSeconds) {
        // For example, shouldStopUpdates(60) is false only while active, and shouldStopUpdates(0)
        // is true even while active.
        return intervalSeconds <= 0 || !active;
    }

    public synchronized void stopLocationRequest() {
        // removeUpdates with this listener drops its registrations for both providers at once.
        // Without a context nothing is removed, but the flags are still cleared.
        LocationManager lm = getLocationManager();
        if (lm != null) {
            lm.removeUpdates(this);
        }
        active = false;
        singleFix = false;
        LogHelper.logDebug(TAG, requestType + " location updates stopped");
    }

    /** {"requestType", "active", "locationEnabled", "hasLocation"} as text. */
    public String getStatus() {
        JSONObject status = new JSONObject();
        try {
            status.put("requestType", requestType.name());
            status.put("active", active);
            // Any exception from these lookups is logged, and the fields put before it are still
            // returned.
            status.put("locationEnabled", EmergencyCallsManager.SingletonHolder.getInstance().isLocationEnabled());
            status.put("hasLocation", getBestLocation() != null);
        } catch (Exception e) {
            LogHelper.logErr(TAG, "getStatus: " + e.getMessage());
        }
        return status.toString();
    }

    /**
     * The latest fix, or the providers' last known one, as {strLat, strLong, accuracy,
     * verticalAccuracy, altitude, timeStamp}; null when there is none.
     */
    public JSONObject getLocation() {
        Location location = getBestLocation();
        if (location == null) {
            return null;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("strLat", String.valueOf(location.getLatitude()));
            info.put("strLong", String.valueOf(location.getLongitude()));
            // Missing accuracy or altitude becomes the text NA rather than being left out, so
            // every key is present. Latitude and longitude are strings, while timeStamp stays a
            // number of milliseconds.
            info.put("accuracy", location.hasAccuracy() ? String.valueOf(location.getAccuracy()) : "NA");
            info.put("verticalAccuracy", verticalAccuracy(location));
            info.put("altitude", location.hasAltitude() ? String.valueOf(location.getAltitude()) : "NA");
            info.put("timeStamp", location.getTime());
            return info;
        } catch (JSONException e) {
            LogHelper.logErr(TAG, "getLocation: " + e.getMessage());
            return null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the field update and the single-fix stop run under the lock; the preference write
        // below does not.
        synchronized (this) {
            lastLocation = location;
            if (singleFix) {
                stopLocationRequest();
            }
        }
        // AppContextHolder must supply a context here. The file is the package name plus
        // _preferences_new, written in the background by apply. last_accuracy is a float even when
        // there is no accuracy, where Android gives 0, while vertical accuracy and altitude fall
        // back to NA.
        Context context = AppContextHolder.getAppContext();
        PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                .putString("last_latitude", String.valueOf(location.getLatitude()))
                .putString("last_longitude", String.valueOf(location.getLongitude()))
                .putFloat("last_accuracy", location.getAccuracy())
                .putString("last_vaccuracy", verticalAccuracy(location))
                .putString("last_altitude", location.hasAltitude() ? String.valueOf(location.getAltitude()) : "NA")
                .putLong("last_latlng_time", location.getTime())
                .apply();
        LogHelper.logDebug(TAG, requestType + " fix from " + location.getProvider());
    }

    // Declared for API levels below 30, where LocationListener has no default methods.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LogHelper.logDebug(TAG, provider + " status " + status);
    }

    @Override
    public void onProviderEnabled(String provider) {
        LogHelper.logDebug(TAG, provider + " enabled");
    }

    @Override
    public void onProviderDisabled(String provider) {
        LogHelper.logDebug(TAG, provider + " disabled");
    }

    private synchronized void request(long minTimeMs, boolean singleFix) {
        LocationManager lm = getLocationManager();
        if (lm == null) {
            return;
        }
        this.singleFix = singleFix;
        // Disabled providers are skipped. A SecurityException or IllegalArgumentException for one
        // provider is logged, and the other provider is still tried.
        for (String provider : PROVIDERS) {
            try {
                if (lm.isProviderEnabled(provider)) {
                    // The main looper delivers the fixes, as callers may be on threads without one.
                    lm.requestLocationUpdates(provider, minTimeMs, 0f, this, Looper.getMainLooper());
                    active = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                LogHelper.logErr(TAG, "requestLocationUpdates " + provider + ": " + e.getMessage());
            }
        }
        LogHelper.logDebug(TAG, requestType + " location request, interval " + minTimeMs + " ms, active " + active);
    }

    /**
     * Starts from the stored fix and takes a provider's last known fix only when it is strictly
     * newer. For example, stored 1000, GPS 900 and network 1200 give the network fix. Without a
     * LocationManager the stored fix, possibly null, is returned.
     */
    private synchronized Location getBestLocation() {
        Location best = lastLocation;
        LocationManager lm = getLocationManager();
        if (lm == null) {
            return best;
        }
        for (String provider : PROVIDERS) {
            try {
                Location known = lm.getLastKnownLocation(provider);
                if (known != null && (best == null || known.getTime() > best.getTime())) {
                    best = known;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                LogHelper.logErr(TAG, "getLastKnownLocation " + provider + ": " + e.getMessage());
            }
        }
        return best;
    }

    private static String verticalAccuracy(Location location) {
        // getVerticalAccuracyMeters exists only from API 26, so older versions always give NA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasVerticalAccuracy()) {
            return String.valueOf(location.getVerticalAccuracyMeters());
        }
        return "NA";
    }

    private static LocationManager getLocationManager() {
        Context context = AppContextHolder.getAppContext();
        // A null context gives a null manager, which every caller checks before use.
        return context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
