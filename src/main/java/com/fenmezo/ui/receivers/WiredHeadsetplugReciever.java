package com.fenmezo.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.IEarPieceSateObserver;
import obfuscated.Logger;
import obfuscated.WiredHeadsetState;

/**
 * Wired headset plug / unplug (Intent.ACTION_HEADSET_PLUG, registered at run time by APIAgent):
 * tells the registered observer (the call audio routing) the new state.
 */
public class WiredHeadsetplugReciever extends BroadcastReceiver {
    private static final String TAG = "WiredHeadsetplugReciever";
    private static final WiredHeadsetplugReciever instance = new WiredHeadsetplugReciever();
    private volatile IEarPieceSateObserver observer;

    public static WiredHeadsetplugReciever getInstance() {
        return instance;
    }

    public void registerObserver(IEarPieceSateObserver observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    /** Tells the observer again that the headset is connected, so audio goes back to it. */
    public void handleWiredHeadsetConnected() {
        notifyObserver(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        // Extra "state": 1 plugged in, 0 unplugged.
        int state = intent.getIntExtra("state", 0);
        Logger.log(TAG, "onReceive() headset state " + state);
        notifyObserver(state == 1 ? WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED
                : WiredHeadsetState.ENUM_WIRED_HEADSET_DISCONNECTED);
    }

    private void notifyObserver(WiredHeadsetState state) {
        IEarPieceSateObserver current = observer;
        if (current != null) {
            current.onReceive(state);
        }
    }
}
