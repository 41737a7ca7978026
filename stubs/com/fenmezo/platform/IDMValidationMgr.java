// Stands in for the client of the device's IDM (Mission Locker identity) service, a device vendor's
// service that this host does not have. It looks for a service answering ACTION_IDM_SERVICE: where
// there is none it reports the service absent and validates nothing; where there is one it binds.
package com.fenmezo.platform;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

import obfuscated.ActivityTracker;

public class IDMValidationMgr {
  private static final String TAG = "IDMValidationMgr";
  public static final String ACTION_IDM_SERVICE = "com.fenmezo.platform.action.IDM_SERVICE";
  private static IDMValidationMgr instance;

  private volatile IBinder service;
  private final ServiceConnection connection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
      Log.d(TAG, "connected to " + name);
      service = binder;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      Log.d(TAG, "disconnected from " + name);
      service = null;
    }
  };

  public static synchronized IDMValidationMgr getInstance() {
    if (instance == null) {
      instance = new IDMValidationMgr();
    }
    return instance;
  }

  private static List<ResolveInfo> findService(Context context) {
    return context.getPackageManager().queryIntentServices(new Intent(ACTION_IDM_SERVICE), 0);
  }

  /** The device has an IDM service. */
  public boolean isIdmServiceAvailable() {
    Context context = ActivityTracker.getContext();
    return context != null && !findService(context).isEmpty();
  }

  public boolean isConnected() {
    return service != null;
  }

  /** Binds to the device's IDM service; without one the validation cannot run, and that is logged. */
  public synchronized void initConnection() {
    Context context = ActivityTracker.getContext();
    List<ResolveInfo> found = context == null ? null : findService(context);
    if (found == null || found.isEmpty()) {
      Log.w(TAG, "initConnection: no IDM service on this device");
      return;
    }
    Intent intent = new Intent(ACTION_IDM_SERVICE).setClassName(found.get(0).serviceInfo.packageName, found.get(0).serviceInfo.name);
    if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
      Log.w(TAG, "initConnection: IDM service refused the binding");
    }
  }
}
