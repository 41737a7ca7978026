package obfuscated;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import com.kn.jni.KN_EMERGENCY_ALERT_TYPE;
import com.fenmezo.jni.JNIBridge;
import com.fenmezo.ui.receivers.AwsDmReceiver;
import com.fenmezo.ui.receivers.ForceDataAlarmReceiver;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

// Platform agent handling telephony events, wake locks, alarms, networking and sub-LCD emergency alerts.
public class APIAgent {
	/**
	 * Static, so it is shared by every instance; registerWiFiNetworkCallback unregisters the old
	 * callback before replacing it.
	 */
	public static WifiNetworkCallback wifiNetworkCallback = null;
	public final String apiTag;
	public final String applicationId;
	public final String agentVersion;
	public Context context;
	public TelephonyManager telephonyManager;
	public boolean enabled;
	public boolean callAnswered;
	public final int defaultTimeout;
	public boolean ignoreFirstLocation;
	public boolean networkProviderEnabledFlag;
	public boolean mobileDataFlag;
	public PlatformMonitor platformMonitor;
	public Thread imsiThread;
	public long lastEventTime2;
	public boolean bluetoothHeadsetConnected;
	public AwsDmReceiver awsDmReceiver;
	public WifiManager.WifiLock wifiLock;
	public PowerManager powerManager;
	public PowerManager.WakeLock cdeAlarmWakeLock;
	public boolean cellListening;

	public Timer locationTimer;
	public TimerTask 			locationTimerTask;

	public Timer alarmTimer4;
	public Map<String, AssetDescriptor> activeRequests;
	public boolean xgpsLocationSet;
	public PhoneStateListener cellLocationListener;
	public boolean wifiLockHeld;
	public TimerTask heartbeatTimerTask;
	public ArrayList<Long> timestamps;
	public final BroadcastReceiver stateReceiver;
	public BroadcastReceiver radioTechReceiver;
	public Timer emergencyAlertTimer;
	public Timer toneTimer;
	public Timer emergencyToneTimer;
	public TimerTask emergencyAlertTask;
	public ServiceStateCallback serviceStateCallback;
	public CellLocationCallback cellLocationListener2;

	public class RetryTimerTask extends TimerTask {
		@Override
		public void run() {

			// Exceptions are caught here because an uncaught exception in a java.util.Timer task
			// ends that Timer's thread and cancels its other tasks.
			try {
				Logger.log("com.fenmezo.platform.APIAgent", "setUILocSubRetryTimer :: expired for timerId:== 1015");

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", 1015L);
				AppRuntime.getInstance().getTimerHandler().onTimerExpired(jsonObject);
			} catch (Exception e) {
				Logger.log("com.fenmezo.platform.APIAgent", "TimerTask :: setUILocSubRetryTimer Exception...");
				e.printStackTrace();
			}
		}

	}

	public class EmrgToneTimerTask extends TimerTask {
		//Emergency tone play completion
		@Override
		public void run() {
			try {
				Logger.log("com.fenmezo.platform.APIAgent", "EmrgToneTimerTask Expired...");
				CdeLifecycleManager.getInstance().sendEmrgTonePlayOnCompletion(true, true);

			} catch (Exception e) {
				Logger.log("com.fenmezo.platform.APIAgent", "EmrgToneTimerTask :: EmrgToneTimerTask Exception...");
				e.printStackTrace();
			}
		}
	}

	public static class UiTimerForPTTKeyPress extends TimerTask {
		//Entry point for ui Timer for PTT press
		@Override
		public void run() {
			// Caught for the same reason as in RetryTimerTask: an escaping exception would end the
			// Timer thread.
			try {
				Logger.log("com.fenmezo.platform.APIAgent", "UiTimerForPTTKeyPress :: expired for timerId:== 1010");

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", 1010L);
				AppRuntime.getInstance().getTimerHandler().onTimerExpired(jsonObject);
			} catch (Exception e) {
				Logger.log("com.fenmezo.platform.APIAgent", "TimerTask :: UiTimerForPTTKeyPress Exception...");
				e.printStackTrace();
			}

		}
	}

	public class ToneRepeatTimerTask extends TimerTask {
		@Override
		public void run() {
			Logger.log("com.fenmezo.platform.APIAgent", "-------------On onToneRepeateTimerExpired------------");
			APIAgent.this.handleToneRepeatExpiry();
		}
	}

	public class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
		@Override
		public void onCallStateChanged(int state) {
			APIAgent.handleCallStateChange(APIAgent.this, state);
		}
	}

	public class EmergencyAlertTask extends TimerTask {
		@Override
		public void run() {
			Logger.log("com.fenmezo.platform.APIAgent", "--- On EmergenceyAlertTimerTask Expired calling onEmergencyAlertTimerElapsed() ---");
			// Takes the drift-timer wake lock (indicator 0) before counting the expiry and sending
			// the wake message, so the device stays awake while this work runs.
			APIAgent.this.manageWakeLock(0);
			GlobalSettingsAgent.getInstance().emergencyAlertTimerExpiryCount += 1L;
			APIAgent.this.sendWakeMessage();
		}
	}

	public final void dropGsmCall() {
		try {
			Logger.log("com.fenmezo.platform.APIAgent", "----- Entering dropGSMCallOnNonPriority() ------");

			TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
			if(tm != null){
				// Only a true result sets callAnswered; a false result leaves it as it was. A
				// SecurityException from endCall is caught and logged below.
				boolean isCallDropped = tm.endCall();
				if (isCallDropped) {
					callAnswered = true;
				}
				Logger.log("com.fenmezo.platform.APIAgent", "-----tm.endCall() success ------" + isCallDropped);

			}
			Logger.log("com.fenmezo.platform.APIAgent", "----- Leaving dropGSMCallOnNonPriority() ------");
		} catch (Exception e) {
			Logger.log("com.fenmezo.platform.APIAgent", "----- Exception dropGSMCallOnNonPriority() ------" +  e.getMessage());
		}
	}

	public int getBatteryLevel() {
		Logger.log("com.fenmezo.platform.APIAgent", "getBatteryStatus()");
		IntentFilter batFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Use null for BroadcastReceiver since we are retrieving
		// the battery status from a sticky intent
		Intent battery = context.registerReceiver(null, batFilter);
		if (battery == null) {
			Logger.log("com.fenmezo.platform.APIAgent","getBatteryStatus() >> Sticky intent is null.");
			return 0;
		}

		// This is the raw level relative to EXTRA_SCALE, not rescaled here. It is 0 when the extra
		// is missing, just as when there is no sticky intent.
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		Logger.logDetailed(Logger.DEFAULT_LEVEL, "com.fenmezo.platform.APIAgent", Logger.DEFAULT_MODULE, "BATTERY_LEVEL = " + level);

		return level;
	}

	public final void handleCellLocationChange(CellLocation cellLocation) {
		try {

			Logger.log("com.fenmezo.platform.APIAgent", "onCellLocationChanged()");

			// A null location is ignored without clearing ignoreFirstLocation, so the next
			// non-null callback is still treated as the first one.
			if (cellLocation == null) {
				return;
			}


			CellInfo2 myCellInfo2 = CellInfo2.getInstance();

			myCellInfo2.setLac(getLac2());
			myCellInfo2.setPsc(getPsc2());
			myCellInfo2.setTac(getTac2());
			myCellInfo2.setNci(getNci2());
			myCellInfo2.update();
			myCellInfo2.setCellId(getCellId());
			myCellInfo2.setEci(getCellId());

			// The first callback only seeds the stored MCC/MNC and sends no roaming event. Later
			// callbacks are compared against these values.
			if(ignoreFirstLocation){
				ignoreFirstLocation = false;

				Logger.log("com.fenmezo.platform.APIAgent", "Ignore First Location Change");
				// Update Global setting store with first callback from framework
				GlobalSettingsAgent.getInstance().setMccFromPlatform(getCurrentMcc());
				GlobalSettingsAgent.getInstance().setMncFromPlatform(getCurrentMnc());
			} else {
				// If fake roaming is enabled ignore location change events
				if(GlobalSettingsAgent.getInstance().isFakeRoamingEnabled()){
					Logger.log("com.fenmezo.platform.APIAgent", "Ignoring Cell Location Change as Fake roaming is enabld");
					return;
				}
				String mccStr = "";
				String mncStr = "";

				// Only a ready SIM reads the operator. In any other state mccStr and mncStr stay
				// empty and are compared and stored as empty.
				int simState = telephonyManager.getSimState();
				switch (simState) {
					case TelephonyManager.SIM_STATE_READY:
						String currNwOperator = telephonyManager.getNetworkOperator();
						Logger.log("com.fenmezo.platform.APIAgent", "Value from getNetworkOperator = " + currNwOperator);

						// The operator string is the MCC (3 digits) followed by the MNC, e.g.
						// "310260" gives MCC "310" and MNC "260". A string of exactly 3 characters
						// gives an empty MNC.
						if (currNwOperator != null && !currNwOperator.isEmpty() && currNwOperator.length()>=3) {

							mccStr = currNwOperator.substring(0, 3);
							try {
								mncStr = currNwOperator.substring(3);
							} catch (IndexOutOfBoundsException iobe) {
								Logger.log("com.fenmezo.platform.APIAgent", "IndexOutOfBoundsException in getNetworkOperator = " + iobe.toString());

								CdmaCellLocation cdmaCelLoc = null;
								if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
									// This cast is reached only when the phone type is CDMA.
									cdmaCelLoc = (CdmaCellLocation) cellLocation;
									int SID = 0;
									SID = cdmaCelLoc.getSystemId();

									if (SID != -1)
										mncStr = String.valueOf(SID);
								}
							}
						} else {
							// If the operator string can't be used on a CDMA phone, SID goes into
							// the MNC slot and NID into the MCC slot. A value of -1 means
							// unavailable and leaves that slot empty.
							CdmaCellLocation cdmaCelLoc = null;
							if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
								cdmaCelLoc = (CdmaCellLocation) cellLocation;
								int SID = 0, NID = 0;

								SID = cdmaCelLoc.getSystemId();

								if (SID != -1)
									mncStr = String.valueOf(SID);

								NID = cdmaCelLoc.getNetworkId();

								if (NID != -1)
									mccStr = String.valueOf(NID);

								Logger.log("com.fenmezo.platform.APIAgent", "PHONE_TYPE_CDMA : SID NID values are = " + SID,NID);


							}

						}
						break;

					default:
						Logger.log("com.fenmezo.platform.APIAgent", "SIM_STATE_NOT_READY");
						break;
				}

				// If there is no change in MCC and MNC, return from here without sending event to DM service.
				if(GlobalSettingsAgent.getInstance().getStoreMcc().equals(mccStr) &&
						GlobalSettingsAgent.getInstance().getMncFromPlatform().equals(mncStr)) {
					Logger.log("com.fenmezo.platform.APIAgent", "Ignoring Cell Location Change as ther is no mcc/mnc change");
					return;
				}

				// Update global setting store with mcc and mnc, even when they are empty.
				GlobalSettingsAgent.getInstance().setMccFromPlatform(mccStr);
				GlobalSettingsAgent.getInstance().setMncFromPlatform(mncStr);

				// The format is "mcc;mnc;lac;cellId", e.g. "310;260;1234;5678". The native call
				// runs on its own thread so this callback returns without waiting for it.
				final String roamingInfo = mccStr + ";" + mncStr + ";"+ getLac2()+";"+ getCellId();
				new Thread(new Runnable() {
					public void run() {
						Thread.currentThread().setName("roamingThread");
						JNIBridge.receivedEventString(12, roamingInfo, "", -1L);
					}

				}).start();
			}
		} catch (Exception e) {
			Logger.logException("com.fenmezo.platform.APIAgent", e);
		}

	}
	
	public final void sendTextMessageViaIntent(long messageId, String destinationAddr, String message) {

		try {
			Logger.log("com.fenmezo.platform.APIAgent", "sendTextMsgViaIntent MessageId: " + messageId);
			Logger.log("com.fenmezo.platform.APIAgent", "sendTextMsgViaIntent destinationAddr: " + destinationAddr);
			Logger.log("com.fenmezo.platform.APIAgent", "sendTextMsgViaIntent message: " + message);

			// Kept in a static field so the failure thread and notifySmsSent can read it later. A
			// newer call overwrites it, so the delayed failure report sends whatever id is current
			// when it fires.
			GlobalSettingsAgent.pendingSmsMessageId = messageId;

			Intent smsIntent = new Intent(Intent.ACTION_SENDTO);

			smsIntent.setData(Uri.parse(String.format("smsto: %s", destinationAddr)));
			smsIntent.putExtra("sms_body", message);

			try {
				// Without a current activity nothing is launched, yet the success log and the
				// activation branch below still run.
				if(getCurrentActivity() != null)	{
					getCurrentActivity().startActivityForResult(smsIntent, 888);
				}
				Logger.log("com.fenmezo.platform.APIAgent", "sendTextMsgViaIntent SMS sent successfully!");

			} catch (Exception e) {
				Logger.log("com.fenmezo.platform.APIAgent", "Can't resolve app for ACTION_SENDTO Intent.");

				//Handle Text Message sent Failure
				//insert time delay
				new Thread() {
					public void run() {
						Thread.currentThread().setName("Sms sent Failure Thread");
						try {
							Logger.log("com.fenmezo.platform.APIAgent", "Sms Failure Start...");

							Thread.sleep(1000L);
							APIAgent.getEventListener(APIAgent.this).onEvent(18, GlobalSettingsAgent.pendingSmsMessageId);

							Logger.log("com.fenmezo.platform.APIAgent", "Sms Failure End...");

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
				// This return skips the activation branch, so the IMSI is not stored when the
				// intent could not be started.
				return;
			}

			// For activation messages, store the IMSI in preferences
			if (message != null && message.contains("ACTIVATE")) {
				SharedPreferences sp = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");
				Logger.log("com.fenmezo.platform.APIAgent", "IMSI from Local Prefs = " + sp.getString("imsi", ""));
				sp.edit().putString("imsi", getImsi()).apply();

				// Report the SMS as sent
				notifySmsSent(GlobalSettingsAgent.pendingSmsMessageId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Manage Wakelocks: 0 acquires, 1 releases the drift timer lock, 2 acquires a timed lock
	public void manageWakeLock(int indicator)
	{
		Logger.log("com.fenmezo.platform.APIAgent", "Entering manageWakeLock: "+indicator);

		try
		{
			// The PowerManager and drift-timer lock are created lazily. The lock is created only
			// in the same pass that finds powerManager null.
			if (null == powerManager)
			{
				Context context = this.context;

				if (null == context)
				{
					Logger.log("com.fenmezo.platform.APIAgent", "Application Context is Null");
					return;
				}

				powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				Logger.log("com.fenmezo.platform.APIAgent", "Power Mgr Obj was Null");

				if (null == cdeAlarmWakeLock)
				{
					Logger.log("com.fenmezo.platform.APIAgent", "Wake Lock Obj was Null");
					cdeAlarmWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "pttclient:CDE-DRIFT-TIMER");
				}
			}

			// The lazy setup above runs even before activation, but no indicator takes effect
			// until the client is activated.
			if(false == GlobalSettingsAgent.getInstance().isActivated()) {
				Logger.log("com.fenmezo.platform.APIAgent", "manageWakeLock returning as client not activated");
				return;
			}

			switch (indicator)
			{
				case 0:
					if (false == CdeAlarmManager.wakeLockDisabled && null != cdeAlarmWakeLock)
					{
						// The isHeld guard keeps the reference-counted lock at a single count, so
						// the one release in case 1 frees it.
						if (!cdeAlarmWakeLock.isHeld())
						{
							cdeAlarmWakeLock.acquire();
							Logger.log("com.fenmezo.platform.APIAgent", "WAKE_LOCK_TAG pttclient:CDE-DRIFT-TIMER STATE: ACQUIRED Wakelock held state: "+cdeAlarmWakeLock.isHeld());
						}
					}
					break;

				case 1:
					if (null != cdeAlarmWakeLock)
					{
						try
						{
							// Releasing a lock that isn't held throws, so release is done only
							// when it is held.
							if (cdeAlarmWakeLock.isHeld())
							{
								cdeAlarmWakeLock.release();
								Logger.log("com.fenmezo.platform.APIAgent", "WAKE_LOCK_TAG pttclient:CDE-DRIFT-TIMER STATE: RELEASED Wakelock held state: "+cdeAlarmWakeLock.isHeld());
							}
						}
						catch (Exception e)
						{
							Logger.log("com.fenmezo.platform.APIAgent", "---Exception while mWLock.release()---");
						}
					}
					break;

				case 2:
					// This local shadows the powerManager field.
					PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
					// A new lock is made on every call and no reference is kept. It is never held
					// yet, so it is always acquired, and the 10000 ms timeout (10 s) is what
					// releases it.
					PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "pttclient:ACQUIRE_TIMEOUT_LOCK");
					if (!wakeLock.isHeld())
					{
						wakeLock.acquire(10000L);
						Logger.log("com.fenmezo.platform.APIAgent", "WAKE_LOCK_TAG pttclient:ACQUIRE_TIMEOUT_LOCK STATE: ACQUIRED Wakelock held state: "+wakeLock.isHeld());
					}
					break;

				default:
					break;
			}
		}
		catch (Exception e)
		{
			Logger.log("com.fenmezo.platform.APIAgent", "---Exception while manageWakeLock()---");
		}

		Logger.log("com.fenmezo.platform.APIAgent", "Exiting manageWakeLock");
	}

	public void registerWiFiNetworkCallback() {
		try {
			Logger.log("com.fenmezo.platform.APIAgent", "Called registerWiFiNetworkCallback");

			ConnectivityManager connectivityManager = (ConnectivityManager)
					AppContextHolder.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkRequest.Builder builder = new NetworkRequest.Builder();
			// set the transport type do WIFI
			builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
			builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

			NetworkRequest networkRequest = builder.build();
			// unregister any previous callback before registering
			unregisterWifiNetworkCallback();

			wifiNetworkCallback = new WifiNetworkCallback();
			connectivityManager.requestNetwork(networkRequest, wifiNetworkCallback);

		} catch (Exception ex) {
			Logger.log("com.fenmezo.platform.APIAgent", "Exception registerWiFiNetworkCallback: " + ex.getMessage());
		}
	}

	@SuppressLint("MissingPermission")
	public int getNetworkType2() {
		int nwType = 0;

		try {
			// A missing permission is only logged. The telephony call below may then throw, and
			// the catch returns 0 (NETWORK_TYPE_UNKNOWN).
			if (uk.a(this.context, "android.permission.READ_PHONE_STATE") != 0) {
				Logger.log( "com.fenmezo.platform.APIAgent", "Read Phone State Permission disabled." );
			}

			// Build Version Specific Functionality
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
				nwType = telephonyManager.getNetworkType();
			} else {
				nwType = telephonyManager.getDataNetworkType();
			}

			Logger.log("com.fenmezo.platform.APIAgent", "-----Start getNetworkType " + nwType);

			// Unless the network is NR, use the override network type when one is set
			if( nwType != TelephonyManager.NETWORK_TYPE_NR && POCMisc.getInstance().getPltNwkType() != -1 ) {
				nwType = POCMisc.getInstance().getPltNwkType();
				Logger.log("com.fenmezo.platform.APIAgent", "Network type returned by telephonyDisplayInfo.getOverrideNetworkType() is:=== " + nwType);
			}

			Logger.log("com.fenmezo.platform.APIAgent", "NetworkType is:=== " + nwType);
		} catch (Exception e) {
			Logger.log("com.fenmezo.platform.APIAgent", "Exception in getNetworkType()..." + e.getMessage());
			e.printStackTrace();
		}

		return nwType;
	}

	public String getStoragePath() {
		String filePath;
		char fileSeperator = '/';

		int installPath = StorageConfig.getInstance().getIntSetting(3, context);

		// internal storage path
		if(installPath == 0){
			filePath = context.getFilesDir().getAbsolutePath() + fileSeperator;
		}
		//External storage path
		else {
			filePath = StorageConfig.getInstance().getStringSetting(4, context);
		}

		// If the path could not be read, fall back to the default path.
		if(filePath != null) {
			return filePath;
		}
		else {
			return BuildInfo.defaultPath;
		}
	}

	public void notifySubLcdEmergency(KN_EMERGENCY_ALERT_TYPE eaAlertType){
		// If there is any emergency is progress stop here
		if(EmergencyCallsManager.emrgState){
			Logger.log("com.fenmezo.platform.APIAgent", "Not displaying any other msg to sub lcd since emergency is active");
			return;
		}else{
			Logger.log("com.fenmezo.platform.APIAgent", " Pending emergency Alert Notifying to sub-lcd ");
		}

		AlertEntry itemToBeDisplayed = AlertQueue.getInstance().getPendingAlert();
		if(itemToBeDisplayed != null){
			// For these two options the method returns before anything is marked as displayed.
			if(CallSettings.getInstance().getEmergencyNotificationOption() == 1 || CallSettings.getInstance().getEmergencyNotificationOption() == 3){
				Logger.log("com.fenmezo.platform.APIAgent", "Emergency state is Either tone / none");
				return;
			}

			SubLcdController callinfo = null;
			if(CallUiRegistry.Companion.getInstance().getSubLcdController() != null){
				callinfo = CallUiRegistry.Companion.getInstance().getSubLcdController();
			}

			switch(eaAlertType){
				case KN_EA_TYPE_EMERGENCY_START:
					if(!FeatureFlags.subLcdSuppressed && null != callinfo){
						callinfo.setTitle(StringResources.getInstance().getString("str_emerg_declared"));
						callinfo.setMessage(itemToBeDisplayed.getText());
					}
					break;

				case KN_EA_TYPE_EMERGENCY_CANCEL:
					if(!FeatureFlags.subLcdSuppressed && null != callinfo){
						callinfo.setTitle(StringResources.getInstance().getString("str_emerg_canceled"));
						callinfo.setMessage(itemToBeDisplayed.getText());
					}
					break;

				case KN_EA_TYPE_REMOTE_EMERGENCY_START:
					if(!FeatureFlags.subLcdSuppressed && null != callinfo){
						callinfo.setTitle(StringResources.getInstance().getString("str_emerg_declared"));
						callinfo.setMessage(itemToBeDisplayed.getText());
					}
					break;

				case KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL:
					if(!FeatureFlags.subLcdSuppressed && null != callinfo){
						callinfo.setTitle(StringResources.getInstance().getString("str_emerg_canceled"));
						callinfo.setMessage(itemToBeDisplayed.getText());
					}
					break;

				default:
					break;
			}

			// Starts at 0, so when the sub-LCD is suppressed or has no controller, the message is
			// still marked as displayed.
			int result = 0;

			if(!FeatureFlags.subLcdSuppressed && null != callinfo){
				callinfo.setSubTitle("");
				callinfo.setSecondaryText("");
				callinfo.setDismissText(StringResources.getInstance().getString("str_system_alert_dismiss"));
				result = callinfo.display(2);
			}

			// Mark the scroll msg as displayed unless sub-lcd returned a negative response
			if(result > -1){
				GlobalSettingsAgent.scrollMsgDisplayed = true;
			}
		}
	}

	/**
	 * Schedules an exact alarm that triggers the ForceDataAlarmReceiver broadcast,
	 * holding a wakelock while scheduling.
	 */
	@SuppressLint("MissingPermission")
	public final void startForceDataAlarm(long timer, boolean isPeriodic) {
		Logger.log("com.fenmezo.platform.APIAgent", "Entering startForceDataAlarm ");
		PowerManager.WakeLock wl = null;
		if(context == null) {
			Logger.log("com.fenmezo.platform.APIAgent", "Context is null, return without starting Data alarm");
			return;
		}
		// Acquire wake lock
		try {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// The wake lock is held only while the alarm is being scheduled. The finally block
			// releases it even if scheduling throws.
			wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "pttclient:com.fenmezo.platform.APIAgent");
			if(wl != null)
				wl.acquire();

			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			//Force Data Usage..
			Intent intent1 = new Intent(context, ForceDataAlarmReceiver.class);
			intent1.setAction("com.fenmezo.ui.action.network_update_alarm_receive");
			intent1.putExtra("PID", android.os.Process.myPid() );

			PendingIntent pi = null;
			// From S onward a mutability flag is required. FLAG_CANCEL_CURRENT replaces any
			// earlier request-code-0 intent so the new PID extra is used.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
				pi = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
			else
				pi = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);

			// Cancelling first leaves at most one pending force-data alarm.
			am.cancel(pi);
			// timer is a delay in ms from now on the elapsed clock, and the alarm wakes the
			// device. For example, 30000 fires about 30 s later.
			am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timer, pi);

			// Reached only if scheduling did not throw.
			enableHipri();
		} catch (Exception e) {
			// scheduling failures are ignored
		} finally {
			if(wl != null)
				wl.release();
		}
	}

	public void setAudioEnhancer(String value) {
		// Passes the key-value pairs to the AudioManager on supported devices
		Logger.log("com.fenmezo.platform.APIAgent", "setAudioEnhancer Start");

		// On other devices this method only logs.
		if(DeviceSpecificConfiguration.isEvolveOrSq80x()) {

			try {
				AudioManager am;
				Logger.log("com.fenmezo.platform.APIAgent", "setAudioEnhancer start keyValuePairs="+ value);
				am = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
				am.setParameters(value);

			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("com.fenmezo.platform.APIAgent", "Exception in setAudioEnhancer="+ e.getMessage());
			}
		}
		Logger.log("com.fenmezo.platform.APIAgent", "setAudioEnhancer End");
	}

	/**
	 * Reads the battery level, stores the battery state in prefs
	 * and sends the battery status event.
	 **/
	public void updateBatteryStateForDrxDevices() {

		if (GlobalSettingsAgent.getInstance().isDrxDevice()) {
			Logger.log("com.fenmezo.platform.APIAgent", "updateBatteryStateForDrxDevices called");
			try {
				SharedPreferences sp2;
				int battery_status;
				sp2 = PrefsHelper.getPreferences(getContext(), getContext().getPackageName() + "_preferences_new");
				battery_status = sp2.getInt("battery_status", 1);

				// A level of 20 or more is stored as 1 (okay), and anything lower as 0 (low). For
				// example, 19 gives 0, and a missing battery intent gives level 0 and so also
				// counts as low.
				if (getBatteryLevel() >= 20) {

					// Prefs are written only when the state changes, but the event below is sent
					// on every call.
					if (battery_status != 1) {
						SharedPreferences.Editor spe = sp2.edit();
						spe.putInt("battery_status", 1);
						Logger.log("com.fenmezo.platform.APIAgent", "-------------updateBatteryStateForDrxDevices set battery_okay preference : -----------" + spe.commit());
					}

				} else {
					if (battery_status != 0) {//Battery is low.!
						SharedPreferences.Editor spe = sp2.edit();
						spe.putInt("battery_status", 0);
						Logger.log("com.fenmezo.platform.APIAgent", "-------------updateBatteryStateForDrxDevices set battery_low preference : -----------" + spe.commit());
					}
				}
				battery_status = sp2.getInt("battery_status", 1); //If key not found, return 1
				APIAgent.getInstance().sendBatteryStatusEvent(battery_status);
			} catch (Exception e) {
				Logger.log("com.fenmezo.platform.APIAgent", "------------- updateBatteryStateForDrxDevices Exception while setting battery_status preference : -----------");
				e.printStackTrace();
			}
		}
	}

	public final void cancelToneRepeatTimer() {
		// The fields are nulled because a cancelled Timer can't be rescheduled, so the next start
		// must create a new one.
		if (locationTimer != null) {
			locationTimer.cancel();
			locationTimer = null;
		}
		if (locationTimerTask != null) {
			locationTimerTask.cancel();
			locationTimerTask = null;
		}
	}

	// Starts listening to cell location changes once
	public void listenToCellLocation() {
		Logger.log("com.fenmezo.platform.APIAgent", "listenToCellLocation: " + cellListening);

		// The guard keeps the listener from being registered twice.
		if (cellListening)
			return;

		if (telephonyManager == null)
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		try{
			telephonyManager.listen(cellLocationListener, PhoneStateListener.LISTEN_CELL_LOCATION);
		}catch (Exception e){
			Logger.log("com.fenmezo.platform.APIAgent", "Exception : " + e.getMessage());
		}

		// This is set even when listen threw, so a failed registration is not retried.
		cellListening = true;
	}
}
