/*
 * Turns headset profile connection broadcasts into calls on APIAgent and on one static observer,
 * which registerObserver sets and unregisterObserver clears. Only the connected and disconnected
 * states reach either of them; intermediate states are just logged. A later registerObserver call
 * replaces the earlier observer.
 */
package com.fenmezo.ui.receivers;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.APIAgent;
import obfuscated.BluetoothHeadsetState;
import obfuscated.BluetoothHeadsetStateObserver;
import obfuscated.Logger;

/** Tells the registered (static) observer of Bluetooth headset connection changes. */
public class BluetoothHeadsetStateReceiver extends BroadcastReceiver {
    private static final String TAG = "BluetoothHeadsetStateReceiver";
    /**
     * This field is volatile so that a registration made on another thread is seen by onReceive.
     */
    private static volatile BluetoothHeadsetStateObserver observer;

    public static void registerObserver(BluetoothHeadsetStateObserver bluetoothObserver) {
        observer = bluetoothObserver;
    }

    public static void unregisterObserver() {
        observer = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // If the state extra is missing, the change is treated as a disconnect.
        int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
        Logger.log(TAG, "onReceive() headset state " + state);
        // The observer is read once into a local, so an unregister during onReceive cannot null it
        // between the check and the call.
        BluetoothHeadsetStateObserver current = observer;
        // Connecting and disconnecting are passing states: only the end states are told, to the
        // agent (SCO start / stop) and to the observer.
        if (state == BluetoothProfile.STATE_CONNECTED || state == BluetoothProfile.STATE_DISCONNECTED) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // When the device extra is missing, APIAgent gets an empty name instead of null.
            APIAgent.getInstance().setBluetoothHeadsetState(state == BluetoothProfile.STATE_CONNECTED, device != null ? device.getName() : "");
        }
        if (current != null && state == BluetoothProfile.STATE_CONNECTED) {
            current.onBluetoothStateChanged(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED);
        } else if (current != null && state == BluetoothProfile.STATE_DISCONNECTED) {
            current.onBluetoothStateChanged(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_DISCONNECTED);
        }
    }
}
