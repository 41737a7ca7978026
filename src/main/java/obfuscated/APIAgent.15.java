package obfuscated;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Network;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import com.fenmezo.ui.receivers.AwsDmReceiver;
import com.fenmezo.ui.receivers.LedDisplayReceivers;
import com.fenmezo.ui.receivers.SubLcdKeysReceivers;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import org.json.JSONObject;

public class APIAgent
{
    private static final String agentId = "com.fenmezo.platform.APIAgent";

    private static final String apiTag = "com.fenmezo.platform.APIAgent";

    public static APIAgent sInstance;

    public static MediaPlayer sToneMediaPlayer = new MediaPlayer();

    public static boolean gcmTonePlaying = false;

    public static boolean audioInUse = false;

    public static boolean audioRoutingBusy = false;

    public Handler handler2;

    public final String logTag;

    public final String moduleName;

    public final String serviceName;

    public Context context;

    public EventListener callAgent;

    public TelephonyManager telephonyManager;

    public LocationManager locationManager;

    public boolean channelToneOn;

    public final int defaultTimeout;

    public PlatformModule platformModule;

    public AwsDmReceiver awsDmReceiver;

    public LedDisplayReceivers ledDisplayReceiverAlt;

    public String cachedImsi;

    public String cachedLocale;

    public int networkRetryCount;

    public LocationRequester locationRequest;

    public LocationRequester secondaryLocationRequest;

    public Timer imsiTimer;

    public TimerTask imsiTimerTask;

    public Timer uiLocationTimer;

    public TimerTask uiLocationTimerTask;

    public Timer emergencyAlertTimer;

    public TimerTask callTimerTask;

    public final int maxRetries;

    public boolean cdeTimerActive;

    public boolean callActive;

    public boolean firstNetUp;

    public Network wifiNetwork;

    public Network boundNetwork;

    public Network activeNetwork;

    public long lastUpdateTime;

    public ExecutorService executorPoolAlt;

    public final BroadcastReceiver airplaneModeReceiver;

    public final BroadcastReceiver phoneStateReceiver;

    public Network activeNetwork2;

    public BroadcastReceiver dynamicReceiver;

    public Timer toneTimer;

    public TimerTask toneTimerTask;

    public Timer alarmTimer;

    public Timer emergencyToneTimer;

    public TimerTask heartbeatTimerTask;

    public long callStartTime;

    public CountDownTimer countDownTimer3;

    public SubLcdKeysReceivers subLcdKeysReceiver;

    public Timer alarmTimer4;

    public Timer emrgToneTimer;

    public TimerTask emrgToneTimerTask;

    public CellLocationCallback cellLocationCallback;

    /**
     * Alarms carry the PID of the process that set them. A different PID means the alarm was set
     * by an earlier process, so it is never dispatched here.
     */
    public void onAlarmTimerElapsed(long timerId, int intentPid)
    {
        int currentPid = android.os.Process.myPid();
        Logger.log(agentId, "Entering notifyOnAlarmTimerElapse timer_id: " + timerId + " currentPid: "
                + currentPid + " PID from intent: " + intentPid);

        if(currentPid != intentPid)
        {
            Logger.log(agentId, "Looks to be alarm set in the previous session, ignore: timer_id: " + timerId
                    + " intentPid: " + intentPid + " Current PID: " + currentPid);

            // Only on API 33 and above may timer 679932 restart the UI, and only while the app is
            // not yet initialized.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                if(timerId == 679932L
                        && !CallManager.getInstance().isAppInitialized())
                {
                    if(checkPriorCrashReason(intentPid))
                    {
                        Logger.log(agentId, "Looks to be app is stopped through FGS TaskManager "
                                + "So start the activity");
                        // Release comes before launch. When the flag is on or no launcher exists,
                        // the alarm activity is left in place.
                        if(!FeatureFlags.startActivityOnAlarm
                                && AppRuntime.getInstance().getActivityLauncher() != null)
                        {
                            releaseAlarmActivity();
                            ((ActivityLauncher) AppRuntime.getInstance().getActivityLauncher()).launch();
                        }
                    }
                    else
                    {
                        releaseAlarmActivity();
                    }
                }
            }

            return;
        }

        // In the current process, 679932 only releases the alarm activity. It returns before the
        // CDE alarm is cancelled and before any handler message is sent.
        if(timerId == 679932L)
        {
            releaseAlarmActivity();
            return;
        }

        // The CDE manager's record of this timer is cancelled before dispatch, for every id except
        // 679932.
        if (FeatureFlags.cdeAlarmEnabled)
        {
            CdeAlarmManager.getInstance().cancelAlarm(timerId);
        }

        // Timer 999, which scheduleHourlyAlarm sets, goes to message 17 and returns early. All
        // other ids go to message 4. With handler2 null the expiry is dropped.
        if (timerId == 999L)
        {
            if (handler2 != null)
            {
                Message message = new Message();
                message.what = 17;
                message.obj = timerId;
                handler2.sendMessage(message);
            }
            return;
        }

        if (handler2 != null)
        {
            Message message = new Message();
            message.what = 4;
            message.obj = timerId;
            handler2.sendMessage(message);
        }

        Logger.log(agentId, "Exiting notifyOnAlarmTimerElapse");
    }

    /**
     * Each call builds a new SubLcdKeysReceivers and stores it in subLcdKeysReceiver.
     */
    public void registerSubLcdKeysReceiver()
    {
        CallState.setX2Flag(true);
        Logger.log(agentId, "registerForSubLcdKeysIntent");
        subLcdKeysReceiver = new SubLcdKeysReceivers();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mcx.intent.externalsoftkey");
        // Above API 33, registering for a non-system broadcast requires an export flag.
        // RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU)
        {
            getContext().registerReceiver(subLcdKeysReceiver, intentFilter);
        }
        else
        {
            getContext().registerReceiver(subLcdKeysReceiver, intentFilter,
                    Context.RECEIVER_EXPORTED);
        }
    }

    /**
     * Returns true only when the stored state actually changed. Passing the current value writes
     * nothing and returns false.
     */
    public final boolean updateConfigValue(int newState)
    {
        if(AudioDeviceState.getInstance().getState() != newState)
        {
            AudioDeviceState.getInstance().setState(newState);
            return true;
        }

        return false;
    }

    /**
     * LTE advanced pro, NR NSA and NR advanced all map to 20. Every other override type, including
     * none, resets the value to -1.
     */
    public class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener
    {
        @Override
        public void onDisplayInfoChanged(TelephonyDisplayInfo  telephonyDisplayInfo)
        {
            int overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
            Logger.log(agentId, "NetworkStateCallbackFor5G :: onDisplayInfoChanged() :: getOverrideNetworkType is:=== " + overrideNetworkType);
            switch (overrideNetworkType)
            {
                case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_ADVANCED_PRO:
                case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA:
                case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED:
                {
                    CallManager.getInstance().setPltNwkType(20);
                }
                break;
                default:
                {
                    CallManager.getInstance().setPltNwkType(-1);
                }
                break;
            }
        }
    }

    public void onIdle()
    {
    }

    /**
     * Skipped while audioRoutingBusy is set, which playTone does before queuing a tone. sInstance
     * must be non-null, because its context is used rather than this one.
     */
    public void resetAudioRouting2()
    {
        Logger.log(agentId, "resetAudioRouting() called... " + audioRoutingBusy);

        if (!audioRoutingBusy)
        {
            AudioRouter.getInstance(sInstance.context).resetAudioRouting3();
        }
    }

    public Context getContext2()
    {
        return context;
    }

    /**
     * A stored type is read from "device_Type" and is "" when absent, or null if context or prefs
     * are missing. Otherwise it is "3" for a device with no phone radio and tablet CC off, else
     * "0".
     */
    public String getDeviceType()
    {
        String devType = null;
        if (CallState.getInstance().isDeviceTypeStored())
        {
            if(context != null)
            {
                SharedPreferences pref = PrefsHelper.getPreferences(context,
                        context.getPackageName() + "_preferences_new");

                if (pref != null)
                {
                    devType = pref.getString("device_Type", "");
                }
            }
        }
        else
        {
            if (DeviceSpecificConfiguration.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE
                    && !DeviceSpecificConfiguration.isCcForTabletEnabled())
            {
                devType = "3";
            }
            else
            {
                devType = "0";
            }
        }

        return devType;
    }

    /**
     * Keep manageWakeLock2(0) and manageWakeLock2(1) paired around the scheduling and the signal
     * read.
     */
    public void setCdeAlarm2(long timeInterval, long timerId)
    {
        Logger.log(agentId, "Entering setAlarmForCDE");
        manageWakeLock2(0);
        if (FeatureFlags.cdeAlarmEnabled)
        {
            CdeAlarmManager.getInstance().setAlarm(context, timeInterval, timerId);
        }
        else
        {
            setCdeAlarm(timeInterval, timerId);
        }

        getCellSignalLevel2();
        manageWakeLock2(1);
        Logger.log(agentId, "Exiting setAlarmForCDE");
    }

    /**
     * Clearing the field makes a second call a no-op. If unregistering throws, for example because
     * the receiver was never registered, the error is logged and the field stays set.
     */
    public void unregisterDmReceiver()
    {
        try
        {
            Logger.log(agentId, "----Entering unregisterDMReceiver()---");
            if (awsDmReceiver != null && context != null)
            {
                Logger.log(agentId, " UnRegistering DMReceiver.");
                context.unregisterReceiver(awsDmReceiver);
                awsDmReceiver = null;
                Logger.log(agentId, "----Exiting unregisterDMReceiver()---");
            }
        }catch (Exception e){
            Logger.log(agentId, "----Exception while  unregisterDMReceiver()---");
        }
    }

    public boolean isFloorTone(long toneId)
    {
        if (toneId == 17 ||
                toneId == 20 ||
                toneId == 9 ||
                toneId == 5 ||
                toneId == 16 ||
                toneId == 4 ||
                toneId == 25 ||
                toneId == 33 ||
                toneId == 32 ||
                toneId == 39 ||
                toneId == 40 ||
                toneId == 65)
        {
            Logger.log(agentId, "isFloorTonePlay");
            return true;
        }
        return false;
    }

    /**
     * A cancelled Timer cannot be scheduled again, so both fields are nulled and later calls do
     * nothing.
     */
    public final void cancelEmergencyAlertTimers()
    {
        Logger.log(agentId, "cancelEATimers");
        if (emergencyAlertTimer != null)
        {
            emergencyAlertTimer.cancel();
            emergencyAlertTimer = null;
        }
        if (callTimerTask != null)
        {
            callTimerTask.cancel();
            callTimerTask = null;
        }
    }

    /**
     * Clears imsiTimer and imsiTimerTask. Each field is checked on its own, so either may already
     * be null.
     */
    public final void cancelToneTimer3()
    {
        if (imsiTimer != null)
        {
            imsiTimer.cancel();
            imsiTimer = null;
        }
        if (imsiTimerTask != null)
        {
            imsiTimerTask.cancel();
            imsiTimerTask = null;
        }
    }

    public class ToneRepeatTask extends TimerTask
    {
        @Override
        public void run()
        {
            Logger.log(agentId, "-------------On onToneRepeateTimerExpired------------");
            onToneRepeatExpired();
        }
    }

    /**
     * For id "12" and title "Chime", the key is "12?title=Chime" and the value is "title=Chime".
     * Equal keys overwrite earlier entries.
     */
    public Map<String, String> getRingtoneMap()
    {
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = manager.getCursor();
        Map<String, String> list = new HashMap<String, String>();
        while (cursor.moveToNext())
        {
            String notificationTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            String notificationId = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
            list.put(notificationId + "?title=" + notificationTitle, "title=" + notificationTitle);
        }
        cursor.close();
        return list;
    }

    public boolean hasValidPocNetwork()
    {
        Logger.log(agentId, "pocAppHasValidNetwork called");

        Logger.log(agentId, "pocAppHasValidNetwork IP fetch complete");

        if(CallState.getInstance().isUseWifiEnabled() && isWifiUp())
        {
            return true;
        }
        else if(!CallState.getInstance().isUseWifiEnabled() && isMobileDataUp())
        {
            if(CallStateHolder2.getInstance().isCallConnected())
            {
                if (DeviceSpecificConfiguration.isCcIpv6Enabled())
                {
                    CarrierState carrierState = CallState.getInstance().getCarrier();

                    if(carrierState != CarrierState.ENUM_OFF_CARRIER)
                    {
                    }
                }
            }

            return true;
        }
        else if(CallState.getInstance().isUseWifiEnabled() && !isWifiUp() && isMobileDataUp())
        {
            if(CallStateHolder2.getInstance().isCallConnected())
            {
                if (DeviceSpecificConfiguration.isCcIpv6Enabled())
                {
                    CarrierState carrierState = CallState.getInstance().getCarrier();

                    if(carrierState != CarrierState.ENUM_OFF_CARRIER)
                    {
                    }
                }
            }

            return true;
        }
        else if(CallState.getInstance().isUseWifiEnabled() && !isWifiUp() && isMobileDataUp())
        {
            Logger.log(agentId, "---- UseWifi=" + CallState.getInstance().isUseWifiEnabled()
                    + " Device Wifi=" + isWifiUp()
                    + " isMobileIMSUp=" + isMobileDataUp());
            return true;
        }

        return false;
    }

    /**
     * bindProcessToDedicatedNwk runs before the activity starts. FLAG_ACTIVITY_NEW_TASK is
     * required when starting an activity from a non-Activity context.
     */
    public void sendAuthCodeRequest(long messageId, String uri, String redirect_uri)
    {
        Logger.log(agentId, "sendAuthCodeReqInfo MessageId: " + messageId);
        bindProcessToDedicatedNwk();

        Intent handler = new Intent(context, CallState.getHandlerClass());
        handler.putExtra("reqUriString", uri);
        handler.putExtra("redirectUri", redirect_uri);
        handler.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        handler.putExtra("AUTH_MSG_ID", messageId);
        context.startActivity(handler);

        AppRuntime.getInstance().getAuthHelper().notifyAuthStarted();
    }

    /**
     * A stored non-empty MCC is returned as is. Paths that end in "" without storing it are
     * retried on the next call.
     */
    public String getCurrentMcc()
    {
        String mcc = CallState.getInstance().getStoreMcc();
        if (mcc == null || mcc.equals(""))
        {
            // Set once the value is known; a failure while storing it keeps the value
            boolean mccFound = false;
            try
            {
                if (CallState.getInstance().isMccFromPref())
                {
                    if(context != null)
                    {
                        SharedPreferences pref = PrefsHelper.getPreferences(context,
                                context.getPackageName() + "_preferences_new");

                        if (pref != null)
                        {
                            mcc = pref.getString("mcc", "");
                        }
                        else
                        {
                            mcc = "";
                        }
                        mccFound = true;
                        CallState.getInstance().setMccFromPlatform(mcc);
                    }
                    else
                    {
                        mcc = "";
                    }
                }
                else
                {
                    // SIM not ready stores "" as the platform MCC.
                    if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY)
                    {
                        Logger.log(agentId, "getCurrentMNC() : SIM_STATE_NOT_READY = ");
                        CallState.getInstance().setMccFromPlatform("");
                        mcc = "";
                    }
                    else
                    {
                        String networkOperator;

                        networkOperator = telephonyManager.getNetworkOperator();
                        // The network operator string starts with the three-digit MCC, so "310260"
                        // gives "310".
                        if (networkOperator != null && !networkOperator.isEmpty()
                                && networkOperator.length() >= 3)
                        {
                            mcc = networkOperator.substring(0, 3);
                            mccFound = true;
                            Logger.log(agentId, "getCurrentMCC(): SIM_STATE_READY = " + mcc);
                            CallState.getInstance().setMccFromPlatform(mcc);
                        }
                        else
                        {
                            // On CDMA the value comes from the cell's network id, with -1 mapped
                            // to "". A missing location permission is only logged. A
                            // SecurityException from getCellLocation falls to the catch below.
                            if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
                            {
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                                {
                                    if (PermissionUtil.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                                            != PackageManager.PERMISSION_GRANTED
                                            && PermissionUtil.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                                            != PackageManager.PERMISSION_GRANTED)
                                    {
                                        Logger.log(agentId, "getCurrentMCC(): Location Permission disabled.");
                                    }
                                }
                                else
                                {
                                    if (PermissionUtil.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                                            != PackageManager.PERMISSION_GRANTED)
                                    {
                                        Logger.log(agentId, "getCurrentMCC(): Location Permission disabled.");
                                    }
                                }

                                CellLocation location = telephonyManager.getCellLocation();
                                if (location != null)
                                {
                                    mcc = ((CdmaCellLocation) location).getNetworkId() != -1
                                            ? String.valueOf(((CdmaCellLocation) location).getNetworkId())
                                            : "";
                                    mccFound = true;
                                    Logger.log(agentId, "getCurrentMCC(): PHONE_TYPE_CDMA = " + mcc);
                                    CallState.getInstance().setMccFromPlatform(mcc);
                                }
                                else
                                {
                                    mcc = "";
                                }
                            }
                            else
                            {
                                Logger.log(agentId, "getCurrentMCC(): PHONE_TYPE_NOT_CDMA = ");
                                mcc = "";
                            }
                        }
                    }
                }
            }
            catch(Exception e)
            {
                if (!mccFound)
                {
                    mcc = "";
                }
                e.printStackTrace();
                Logger.log(agentId, "crash at MCC" + e.getMessage());
            }
        }

        Logger.log(agentId, "getCurrentMCC() = " + mcc);
        return mcc;
    }

    /**
     * Exceptions are caught here and in the other tasks, because an uncaught exception ends the
     * Timer's thread and later schedule calls on it then fail.
     */
    public class EmergencyToneTask extends TimerTask
    {
        @Override
        public void run()
        {
            try
            {
                Logger.log(agentId, "EmrgToneTimerTask Expired...");
                CDE_context.getInstance().sendEmrgTonePlayOnCompletion(true, true);
            }
            catch(Exception e)
            {
                Logger.log(agentId, "EmrgToneTimerTask :: EmrgToneTimerTask Exception...");
                e.printStackTrace();
            }
        }
    }

    /**
     * The duration is a delay in milliseconds and fires once. A negative value makes
     * Timer.schedule throw.
     */
    public void setEmergencyToneTimer(int duration)
    {
        Logger.log(agentId, "setEmrgToneTimer()..." + duration);
        emrgToneTimer = new Timer();
        emrgToneTimerTask = new EmergencyToneTask();
        emrgToneTimer.schedule(emrgToneTimerTask, duration);
    }

    /**
     * Sends timer id 1013 through the request handler when it fires.
     */
    public class EmergencyHardKeyTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            try
            {
                Logger.log(agentId, "setUIEmrgHardKeyTimer :: expired for timerId:== 1013");
                JSONObject jsonobj = new JSONObject();
                jsonobj.put("id", 1013L);
                AppRuntime.getInstance().getRequestHandler().sendTimerMessage(jsonobj);
            }
            catch(Exception e)
            {
                Logger.log(agentId, "TimerTask :: setUIEmrgHardKeyTimer Exception...");
                e.printStackTrace();
            }
        }
    }

    public static class PttKeyPressTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            try
            {
                Logger.log(agentId, "UiTimerForPTTKeyPress :: expired for timerId:== 1010");
                JSONObject jsonobj = new JSONObject();
                jsonobj.put("id", 1010L);
                AppRuntime.getInstance().getRequestHandler().sendTimerMessage(jsonobj);
            } catch (Exception e)
            {
                Logger.log(agentId, "TimerTask :: UiTimerForPTTKeyPress Exception...");
                e.printStackTrace();
            }
        }
    }

    public class UiTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            try
            {
                Logger.log(agentId, "UITimerTask :: expired for timerId:== 1007");
                JSONObject jsonobj = new JSONObject();
                jsonobj.put("id", 1007L);
                AppRuntime.getInstance().getRequestHandler().sendTimerMessage(jsonobj);
            }
            catch(Exception e)
            {
                Logger.log(agentId, "CountDownTimer :: uiTimer Exceptionn...");
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the new timer in emergencyToneTimer and heartbeatTimerTask. On expiry,
     * PttKeyPressTimerTask sends timer id 1010.
     */
    public void setPttKeyPressTimer(int duration)
    {
        Logger.log(agentId, "setUITimerPTTKeyPress() Entry for timerID:== 1010");
        emergencyToneTimer = new Timer();
        heartbeatTimerTask = new PttKeyPressTimerTask();
        emergencyToneTimer.schedule(heartbeatTimerTask, duration);
    }

    /**
     * 3600000 ms is 60 × 60 × 1000, one hour. Id 999 routes the expiry to message 17 in
     * onAlarmTimerElapsed.
     */
    public final void scheduleHourlyAlarm()
    {
        if (FeatureFlags.cbLiteEnabled)
        {
            CbLiteInterface ser = (CbLiteInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CBLITE_INTERFACE);
            ser.setServiceState(2);
            setCdeAlarm2(3600000L, 999L);
        }
    }

    /**
     * Stops only locationRequest. secondaryLocationRequest is left running.
     */
    public void stopLocationListening()
    {
        Logger.log(agentId, "stopLocationListening");
        if (locationRequest != null)
        {
            locationRequest.stopUpdates();
        }
    }

    public void playPreviewTone(long toneId, boolean stopPrevious)
    {
        if(FeatureFlags.tonesDisabled)
        {
            return;
        }

        try
        {
            Logger.log(this.getClass().getName(), "---playPreviewToneSelection-------" + toneId);

            // Vibrates for 1000 ms only when stopPrevious and preview are on, no GSM call is
            // active, and the tone is not 21. A vibration failure does not stop the tone.
            if (stopPrevious && CallState.getInstance().isPlayPreviewEnabled()
                    && !CallManager.getInstance().isDeviceOnGsmCall()
                    && toneId != 21L)
            {
                try
                {
                    vibrateDevice(1000);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Only the notification chime is played here, and not during a GSM call
            if(toneId == 18L)
            {
                if(!CallManager.getInstance().isDeviceOnGsmCall())
                {
                    try
                    {
                        if(toneId == 18L)
                        {
                            if(gcmTonePlaying)
                            {
                                Logger.log(agentId, "playTone. GCM tone is being played. Ignore");
                            }
                            gcmTonePlaying = true;
                        }

                        playTone(toneId);
                    }
                    catch(Exception e)
                    {
                        // The flag is cleared only on failure, so a throwing playTone does not
                        // leave it set.
                        gcmTonePlaying = false;
                        Logger.log(agentId, "Exception in playTone." + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }
        catch(Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Returns 0 when Wi-Fi is not enabled, there is no BSSID (not associated) or the lookup
     * throws. Otherwise it returns the link speed in Mbps.
     */
    public final int getWifiLinkSpeed2()
    {
        int linkSpeed = 0;
        try
        {
            Logger.log(agentId, "----- getWifiLinkSpeed() -----");

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
            {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                if (wifiInfo != null && wifiInfo.getBSSID() != null)
                {
                    linkSpeed = wifiInfo.getLinkSpeed();
                }
            }

            Logger.log(agentId, "----- getWifiLinkSpeed() = " + linkSpeed + "-----");
        } catch (Exception ex)
        {
            Logger.log(agentId, "-----getWifiLinkSpeed() >> unable to get wifi link speed ---"
                    + ex.getMessage());
        }
        return linkSpeed;
    }

    public final void playTone(long toneId)
    {
        if(FeatureFlags.tonesDisabled)
        {
            return;
        }

        // Set before the task is queued, so resetAudioRouting2 leaves routing alone from here on.
        audioRoutingBusy = true;
        if (DeviceSpecificConfiguration.isMediaPlayResetRequired())
        {
            // On devices that need it, tones 38, 66 and 70 get a fresh MediaPlayer. reset() comes
            // before release(), and the old player is discarded.
            if (toneId == 38L
                    || toneId == 66L
                    || toneId == 70L)
            {
                if (sToneMediaPlayer != null)
                {
                    sToneMediaPlayer.reset();
                    sToneMediaPlayer.release();
                    sToneMediaPlayer = null;
                }

                sToneMediaPlayer = new MediaPlayer();
            }
        }

        // Playback runs on executorPoolAlt, off the caller's thread. The pool must be set before
        // any tone is played.
        executorPoolAlt.execute(new TonePlaybackTask(this, toneId));
    }

    @SuppressLint("MissingPermission")
    public final void setAlarmForUiLocation(long timeInMillisecond)
    {
        Logger.log(agentId, "----- setAlarmForUILocation called timeInMillisecond :- " + timeInMillisecond);

        //First cancel the existing alarm if any
        cancelUiLocationTimers();
        // A new Timer is made each time, because the cancelled one cannot be scheduled again.
        uiLocationTimer = new Timer();
        uiLocationTimerTask = new UILocationUpdateTask();
        uiLocationTimer.schedule(uiLocationTimerTask, timeInMillisecond);

        Logger.log(agentId, "-----mUILocationUpdateTimer scheduled for :- " + timeInMillisecond);
    }

    /**
     * The timer fires once, after callStartTime ms. For example, with callStartTime 30000 and the
     * last update 12000 ms earlier, the next timer runs for 18000 ms.
     */
    public void createWakeLockTimer()
    {
        Logger.log(agentId, "createWakeLockTimer Entry...");

        countDownTimer3 = new CountDownTimer(callStartTime, callStartTime)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
            }

            @Override
            public void onFinish()
            {
                long currentTime = System.currentTimeMillis();
                long wakeLockTime = currentTime - lastUpdateTime;

                // Once enough time has passed since lastUpdateTime, the counter is zeroed, the
                // window goes back to 30 s, and the timer is reset.
                if (wakeLockTime >= callStartTime)
                {
                    Logger.log(APIAgent.agentId, "Release the WakeLock...");
                    CallState.getInstance().wakeLockCounter = 0;
                    manageWakeLock2(1);

                    callStartTime = 30 * 1000;

                    resetWakeLockTimer();
                }
                else if (CallState.getInstance().wakeLockCounter >= 1)
                {
                    callStartTime -= wakeLockTime;
                    Logger.log(agentId, "wakeLockTime is :==== " + callStartTime);
                    createWakeLockTimer();
                }
            }
        }.start();
    }

    public int getBatteryPercentage()
    {
        int batteryLevel = 0;
        try
        {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = context.registerReceiver(null, ifilter);

            int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
            int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

            // The float division keeps the fraction: level 45 of scale 100 gives 45, where integer
            // division would give 0.
            batteryLevel = (int) (((float) level / (float) scale) * 100.0f);
        }catch(Exception e){
            Logger.log(APIAgent.agentId, "Exception in getBatteryPercentage" + e.getMessage());
        }

        return batteryLevel;
    }

    /**
     * A null argument clears activity but leaves activities unchanged.
     */
    public void setActivity(Activity activ)
    {
        activity = activ;
        if(activity != null)
        {
            Logger.log(apiTag, "setActivity: " + activity);
            activities.add(activity);
        }

        Logger.log(apiTag, "activityStack " + activities.size());
    }

    public class UILocationUpdateTask extends TimerTask
    {
        @Override
        public void run()
        {
            Logger.log(agentId, "--- On UILocationUpdateTask Expired calling onUILocationTimerElapsed() ---");
            sendUiLocationMessage();
        }
    }
}
