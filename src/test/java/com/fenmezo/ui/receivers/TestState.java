/*
 * Sets the Android state the receiver tests read: whether the active network has internet, and
 * values in the app's call-settings preferences file.
 */
package com.fenmezo.ui.receivers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Test support: the device and settings state the jobs read. */
public final class TestState {
    private TestState() {
    }

    /** The active network has (or lacks) internet. */
    public static void network(boolean up) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A fresh capabilities object starts empty and INTERNET is added only when up, so
        // network(false) leaves the active network without internet.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (up) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** A value of the user's call settings (CallSettings' preferences). */
    public static void callSetting(String key, Object value) {
        Application app = RuntimeEnvironment.getApplication();
        android.content.SharedPreferences.Editor editor = app.getSharedPreferences(
                app.getPackageName() + "_call_settings", Context.MODE_PRIVATE).edit();
        // Booleans stay booleans; any other value is stored as its String.valueOf text, so 300 is
        // read back as "300".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // commit writes synchronously, so the value is in place before the caller's next
        // broadcast.
        editor.commit();
    }
}
