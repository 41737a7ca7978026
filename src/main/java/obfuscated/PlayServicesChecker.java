package obfuscated;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Google Play services and location availability (ServiceLocator key ENUM_GEOLOCATION_INTERFACE).
 */
public class PlayServicesChecker {
    private static PlayServicesChecker instance;

    public static synchronized PlayServicesChecker getInstance() {
        if (instance == null) {
            instance = new PlayServicesChecker();
        }
        return instance;
    }

    /** ConnectionResult code: 0 success, 1 missing, 2 update required, 9 invalid, ... */
    public int getPlayServicesStatus(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    public boolean isUserRecoverable(int resultCode) {
        return GoogleApiAvailability.getInstance().isUserResolvableError(resultCode);
    }

    public Dialog showErrorDialog(Activity activity, int resultCode, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        return GoogleApiAvailability.getInstance().getErrorDialog(activity, resultCode, requestCode, cancelListener);
    }

    /** True when Play services are present and up to date (see MultimediaOperations.checkPlayServices). */
    public boolean checkPlayServices() {
        return MultimediaOperations.getInstance().checkPlayServices();
    }

    /** True when location is switched on in the system settings. */
    public boolean isLocationEnabled() {
        Context context = AppContextHolder.getAppContext();
        LocationManager lm = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && LocationManagerCompat.isLocationEnabled(lm);
    }
}
