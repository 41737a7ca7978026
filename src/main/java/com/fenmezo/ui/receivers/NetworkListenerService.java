/*
 * A start-only service. When started with the "LaunchApp" extra, it launches the app in the
 * background at once if ConnectionState reports a connection. Otherwise it registers one
 * default-network callback, which unregisters itself and launches the app when a network becomes
 * available. The manager and callback are static, guarded by the class lock, so they outlive the
 * service, which stops itself after every start command.
 */
package com.fenmezo.ui.receivers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.IBinder;

import obfuscated.ConnectionState;
import obfuscated.Logger;
import obfuscated.POCMisc;

/** Launches the app in the background once the network is up (started with "LaunchApp"). */
public class NetworkListenerService extends Service {
    private static final String TAG = "NetworkListenerService";
    private static ConnectivityManager connectivityManager;
    /**
     * A non-null networkCallback means a wait for the network is pending; unregisterReceivers sets
     * it back to null.
     */
    private static ConnectivityManager.NetworkCallback networkCallback;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("LaunchApp", false)) {
            if (ConnectionState.getInstance().isConnected()) {
                POCMisc.getInstance().launchAppInBackground(getApplicationContext());
            } else {
                listenForNetwork(getApplicationContext());
            }
        }
        // The service stops right away even while the callback is waiting, because the callback is
        // held statically and not by this instance.
        stopSelf(startId);
        // If the process is killed, the system does not restart the service.
        return START_NOT_STICKY;
    }

    private static synchronized void listenForNetwork(final Context context) {
        // A second start while a wait is pending does not register a second callback.
        if (networkCallback != null) {
            return;
        }
        Logger.log(TAG, "no network yet, launching the app when one is up");
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // The callback unregisters before launching, so a later network change cannot
                // launch the app again. A new instance is created only to reach the static fields.
                new NetworkListenerService().unregisterReceivers();
                POCMisc.getInstance().launchAppInBackground(context);
            }
        };
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    public void unregisterReceivers() {
        synchronized (NetworkListenerService.class) {
            if (networkCallback != null) {
                Logger.log(TAG, "unregisterReceivers()");
                connectivityManager.unregisterNetworkCallback(networkCallback);
                networkCallback = null;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }
}
