package obfuscated;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.system.OsConstants;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import com.fenmezo.ui.receivers.ActivationTimeOutReceiver;
import com.fenmezo.ui.receivers.RockerButtonLedOptionsReceiver;
import java.io.FileDescriptor;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class APIAgent {
    public static final String HOME_NID = "home.nid";
    private static final String CLASS_NAME = "com.fenmezo.platform.APIAgent";
    public static APIAgent sInstance;
    public static boolean pttDetected = false;
    public long lastEventTime;
    public Handler handler2;
    public final String agentName;
    public final String agentVersion;
    public Context context;
    public TelephonyManager telephonyManager;
    public ApiCallback apiCallback;
    public String imsi;
    public String currentState;
    public long eventTimestamp;
    public int currentNetworkType;
    public RockerButtonLedOptionsReceiver rockerLedReceiver;
    public WifiManager.WifiLock wifiLock;
    public Timer locationTimer;
    public TimerTask locationTimerTask;
    public int lastErrorCode;
    public List<String> hostnames;
    public Network boundNetwork;
    public Network activeNetwork2;
    public String[] excludedTones;
    public final BroadcastReceiver wifiConnectivityReceiver;
    public BroadcastReceiver radioTechReceiver;
    public BroadcastReceiver networkStateReceiver;
    public Timer toneTimer;
    public CountDownTimer countDownTimer;
    public Timer fiveGTimer;

    /**
     * An AssetFileDescriptor can point into a larger file. Readers must seek to startOffset and
     * read only length bytes rather than the whole descriptor.
     */
    public class AssetDescriptor {
        public AssetFileDescriptor assetFile;
        public FileDescriptor fileDescriptor;
        public long startOffset;
        public long length;

        public AssetDescriptor(AssetFileDescriptor assetFile2, FileDescriptor fileDescriptor2, long startOffset2, long length2) {
            this.assetFile = assetFile2;
            this.fileDescriptor = fileDescriptor2;
            this.startOffset = startOffset2;
            this.length = length2;
        }

        public FileDescriptor getFileDescriptor() {
            return this.fileDescriptor;
        }

        public long getLength() {
            return this.length;
        }

        public long getStartOffset() {
            return this.startOffset;
        }
    }

    public class EmergencyHardKeyTimerTask extends TimerTask {
        public EmergencyHardKeyTimerTask() {
        }

        @Override
        public void run() {
            // An exception thrown out of a java.util.Timer task ends that Timer's thread. It is
            // therefore caught and logged here.
            try {
                Logger.debug(APIAgent.CLASS_NAME, "setUIEmrgHardKeyTimer :: expired for timerId:== 1013");
                JSONObject jsonTimerObject = new JSONObject();
                jsonTimerObject.put("id", 1013L);
                AppRuntime.getInstance().getEventHandler().handleEvent(jsonTimerObject);
            } catch (Exception e) {
                Logger.debug(APIAgent.CLASS_NAME, "TimerTask :: setUIEmrgHardKeyTimer Exception...");
                e.printStackTrace();
            }
        }
    }

    public class ToneRepeatTask extends TimerTask {
        @Override
        public void run() {
            Logger.debug(APIAgent.CLASS_NAME, "-------------On onToneRepeateTimerExpired------------");
            APIAgent.this.onToneRepeatExpired();
        }
    }

    public class LocationUpdateTask extends TimerTask {
        public LocationUpdateTask() {
        }

        @Override
        public void run() {
            Logger.debug(APIAgent.CLASS_NAME, "--- On LcationUpdateTask Expired calling onLocationTimerElapsed() ---");
            APIAgent.this.manageWakeLock2(0);
            // This runs on the Timer's own thread, not the main thread. The counter is incremented
            // before the handler is notified.
            GlobalSettingsAgent.getInstance().locationUpdateCount++;
            APIAgent.this.notifyHandler();
        }
    }

    // Returns true when the running package matches the package of the given flavour id.
    public boolean isPttPackage(int returnValue) {
        switch(returnValue) {
            case 1:
                return this.context.getPackageName().equals("com.bell.ptt");
            case 2:
                return this.context.getPackageName().equals("com.att.eptt") || this.context.getPackageName().equals("com.att.eptt");
            case 3:
                return this.context.getPackageName().equals("com.verizon.pushtotalkplus");
            case 4:
                return this.context.getPackageName().equals("com.ptt.bravo");
            case 5:
                return this.context.getPackageName().equals("com.telefonica.ptt");
            case 6:
                return this.context.getPackageName().equals("com.fenmezo.poc");
            case 7:
                return this.context.getPackageName().equals("com.sprint.sdcplus");
            case 8:
                return this.context.getPackageName().equals("com.proximus.ptt");
            case 9:
                return this.context.getPackageName().equals("com.hotmobile.mirs4g.ptt");
            case 10:
                return this.context.getPackageName().equals("com.ecotel.ptt");
            case 11:
                return this.context.getPackageName().equals("com.teco.smartradio");
            case 12:
                return this.context.getPackageName().equals("com.zalvidor.waveptt");
            case 13:
                return this.context.getPackageName().equals("com.zalvidor.esnptt");
            case 14:
                return this.context.getPackageName().equals("com.zalvidor.sfrdefaultmcptt");
            case 15:
                return this.context.getPackageName().equals("com.kpn.ptt");
            case 16:
                return this.context.getPackageName().equals("com.zalvidor.spfptt");
            case 17:
                return this.context.getPackageName().equals("com.waveisrael.ptt");
            case 18:
                return this.context.getPackageName().equals("com.zalvidor.waveoncloudptt");
            case 19:
                return this.context.getPackageName().equals("com.telstrabusinessandenterprise.pushtotalk_02");
            case 20:
                return this.context.getPackageName().equals("com.telstrabusinessandenterprise.modelptt_02");
            case 21:
                return this.context.getPackageName().equals("com.zalvidor.waveoncloudAustralia");
            case 22:
                return this.context.getPackageName().equals("com.zalvidor.waveoncloudMexico");
            case 23:
                return this.context.getPackageName().equals("com.zalvidor.waveoncloudEMEA");
            case 24:
                return this.context.getPackageName().equals("com.zalvidor.waveoncloudJapan");
            case 25:
                return this.context.getPackageName().equals("com.zalvidor.waveoncloudKorea");
            case 26:
                return this.context.getPackageName().equals("com.zalvidor.hktptt");
            case 27:
                return this.context.getPackageName().equals("com.zalvidor.wavegovaus");
            case 28:
                return this.context.getPackageName().equals("com.zalvidor.wavegovcanada");
            case 29:
                return this.context.getPackageName().equals("com.fenmezo.mcvideo");
            case 30:
                return this.context.getPackageName().equals("com.zalvidor.dsbwaveptt");
            case 31:
                return this.context.getPackageName().equals("com.zalvidor.wavelite");
            case 33:
                return this.context.getPackageName().equals("com.zalvidor.waveptxMexico");
            case 34:
                return this.context.getPackageName().equals("com.zalvidor.sfrmcptt");
            case 35:
                return this.context.getPackageName().equals("com.zalvidor.wavepttoneapp");
            case 36:
                return this.context.getPackageName().equals("com.zalvidor.qafptt");
            case 37:
                return this.context.getPackageName().equals("com.zalvidor.teliaptt");
            case 38:
                return this.context.getPackageName().equals("com.zalvidor.teliaentptt");
            case 39:
                return this.context.getPackageName().equals("sa.stcsc.forun");
            case 40:
                return this.context.getPackageName().equals("com.zalvidor.romaniaptt");
            case 41:
                return this.context.getPackageName().equals("com.zalvidor.waveoncloudSingapore");
            case 42:
                return this.context.getPackageName().equals("com.blink.ptt");
            case 43:
                return this.context.getPackageName().equals("com.zalvidor.ipolptt");
            case 44:
                return this.context.getPackageName().equals("com.zalvidor.psniptt");
            case 45:
                return this.context.getPackageName().equals("com.kpn.ptt");
            case 46:
                return this.context.getPackageName().equals("com.mcptt.pdrm");
            case 47:
                return this.context.getPackageName().equals("com.zalvidor.waveonpremverizon");
            case 48:
                return this.context.getPackageName().equals("com.zalvidor.waveoncloudIndia");
            case 49:
                return this.context.getPackageName().equals("com.kpn.kpnptt");
            case 50:
                return this.context.getPackageName().equals("com.kpn.kpnptt1");
            case 51:
                return this.context.getPackageName().equals("sa.stcsc.bcn");
            case 52:
                return this.context.getPackageName().equals("com.zalvidor.spfpttprod");
            // Any id without a case, such as 32, 0 or anything above 52, yields false.
            default:
                return false;
        }
    }

    public void registerRockerButtonReceiver() {
        try {
            // The null check on the field keeps the receiver from being registered twice. Any
            // exception is only logged.
            if (this.rockerLedReceiver == null && this.context != null && DeviceFeatures.rockerLedSupported) {
                Logger.debug(CLASS_NAME, "----Entering register RockerButtonLedOptionsReceiver()---");
                this.rockerLedReceiver = new RockerButtonLedOptionsReceiver();
                IntentFilter rockerLedIntentFilter = new IntentFilter();
                rockerLedIntentFilter.addAction("com.mcx.intent.action.PTT_LED_OPTIONS_INFO");
                if (Build.VERSION.SDK_INT <= 33) {
                    this.context.registerReceiver(this.rockerLedReceiver, rockerLedIntentFilter);
                } else {
                    // From API 34 on, a receiver registered at runtime for a non-system broadcast
                    // must declare whether it is exported. This overload passes that flag.
                    this.context.registerReceiver(this.rockerLedReceiver, rockerLedIntentFilter, 2);
                }
                Logger.debug(CLASS_NAME, "-------RockerButtonLedOptionsReceiver registered.");
            }
        } catch (Exception e) {
            Logger.debug(CLASS_NAME, "----Exception while  RockerButtonLedOptionsReceiver()---");
        }
    }

    @SuppressLint({"MissingPermission"})
    public final void scheduleLocationUpdate(long defferedMilis) {
        Logger.debug(CLASS_NAME, "----- setAlarm called timeInMillisecond :- " + defferedMilis);
        if (FeatureFlags.useCdeAlarm) {
            Logger.debug(CLASS_NAME, "-----Calling setAlarmorTimer for timer id  :- " + 679911L);
            // When the CDE alarm is in use, the update is handed to it under this timer id and no
            // Timer is created.
            CdeAlarmManager.getInstance().setAlarmOrTimer(this.context, defferedMilis, 679911L);
            return;
        }
        cancelToneRepeatTimer();
        this.locationTimer = new Timer();
        this.locationTimerTask = new LocationUpdateTask();
        // This is a one-shot delay in milliseconds. Each call creates a new Timer.
        this.locationTimer.schedule(this.locationTimerTask, defferedMilis);
        Logger.debug(CLASS_NAME, "-----mLocationUpdateTimer scheduled for :- " + defferedMilis);
    }

    public String getAddressString() {
        return getStoragePath();
    }

    public void cancelUiLocSubRetryTimer() {
        if (this.fiveGTimer != null) {
            Logger.debug(CLASS_NAME, "resetUILocSubRetryTimer() Entry, Cancelling the Timer");
            // A cancelled java.util.Timer cannot accept new tasks. The field is not cleared, so a
            // new Timer must be created before any later scheduling.
            this.fiveGTimer.cancel();
        }
    }

    public void startHeartBeatTimer() {
        Logger.debug(CLASS_NAME, "Entering StartHeartBeatTimer");
        // The delay is 30000 ms, so the heartbeat status is checked again 30 seconds later.
        getSharedInstance().setCdeAlarm2(30000L, 679934L);
        Logger.debug(CLASS_NAME, "Exiting StartHeartBeatTimer");
    }

    public String addCheckDigitToImei(String imei) {
        String imei1 = imei;
        try {
            Logger.debug(CLASS_NAME, "addCheckDigitToIMEI()");
            if (imei1 != null) {
                int iteration_sum = 0;
                // Only a 14-digit value gets a check digit. A null input, or one of any other
                // length, is returned unchanged, so a 15-digit IMEI passes through as it is.
                if (imei.length() == 14) {
                    Logger.debug(CLASS_NAME, "In case of IMEI with 14 digit in lex11 devices, Add the check digit");
                    char[] clmnArray = imei.toCharArray();
                    // Luhn sum: every second digit counted from the right is doubled
                    for (int i = 14; i > 0; i--) {
                        // Character.getNumericValue returns -1 for a character with no numeric
                        // value and 10 or more for letters. Such input is not rejected, and it
                        // produces a meaningless check digit.
                        int clmnValue = Character.getNumericValue(clmnArray[i - 1]);
                        if (i % 2 == 0) {
                            clmnValue *= 2;
                            if (clmnValue >= 10) {
                                // A doubled digit of 10 or more is replaced by the sum of its two
                                // digits. For example, 7 doubled is 14, which becomes 1 + 4 = 5.
                                clmnValue = (clmnValue % 10) + (clmnValue / 10);
                            }
                        }
                        iteration_sum += clmnValue;
                    }
                    Logger.debug(CLASS_NAME, "IMEI sum for the 14 digit is: " + iteration_sum);
                    // The check digit is the amount that brings the Luhn sum up to a multiple of
                    // ten. Multiplying by 9 and taking the last digit gives the same result as (10
                    // - sum % 10) % 10. For example, a sum of 67 gives 603 % 10 = 3, and 67 + 3 =
                    // 70. A sum that is already a multiple of ten gives 0.
                    int checkDigit = (iteration_sum * 9) % 10;
                    StringBuilder sb = new StringBuilder();
                    sb.append(imei1);
                    sb.append(checkDigit);
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            Logger.debug(CLASS_NAME, "addCheckDigitToIMEI() from Exception" + e.getMessage());
            e.printStackTrace();
        }
        return imei1;
    }

    public void setBoundNetwork(Network boundNetwork) {
        this.boundNetwork = boundNetwork;
    }

    public void unregisterRockerButtonReceiver() {
        try {
            if (DeviceFeatures.rockerLedSupported) {
                Logger.debug(CLASS_NAME, "----Entering unregister RockerButtonLedOptionsReceiver()---");
                if (this.rockerLedReceiver != null && this.context != null) {
                    Logger.debug(CLASS_NAME, " UnRegistering RockerButtonLedOptionsReceiver.");
                    this.context.unregisterReceiver(this.rockerLedReceiver);
                    // Clearing the field lets registerRockerButtonReceiver register a fresh
                    // receiver later.
                    this.rockerLedReceiver = null;
                    Logger.debug(CLASS_NAME, "----Exiting unregister RockerButtonLedOptionsReceiver()---");
                }
            }
        } catch (Exception e) {
            Logger.debug(CLASS_NAME, "----Exception while  unregisterRockerButtonLedOptions()---");
        }
    }

    public String getHomeNid() {
        String homeNid;
        String homeNid2 = "000";
        SharedPreferences sharedPrefs;
        Logger.debug(CLASS_NAME, "--------------Entering getHomeNID-----------");
        // The home NID comes either from the stored preference or from the current CDMA cell. It
        // never comes from both.
        if (!GlobalSettingsAgent.getInstance().isHomeNidFromPrefs()) {
            try {
                if (getPhoneType() == 2) {
                    Logger.debug(CLASS_NAME, "--------------CDMA Device -----------");
                    if (Build.VERSION.SDK_INT >= 31) {
                        if (!(PermissionUtil.checkPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0 || PermissionUtil.checkPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") == 0)) {
                            Logger.debug(CLASS_NAME, "----- getHomeNID() >> Location Permission disabled. ----");
                        }
                    } else if (PermissionUtil.checkPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                        Logger.debug(CLASS_NAME, "----- getHomeNID() >> Location Permission disabled. ----");
                    }
                    CellLocation loc = this.telephonyManager.getCellLocation();
                    if (loc != null) {
                        // The cast is reached only when getPhoneType() reports 2, which this code
                        // treats as CDMA. A -1 network id leaves the default "000" in place. A
                        // cast failure is caught below and also leaves the default.
                        int currentNid = ((CdmaCellLocation) loc).getNetworkId();
                        if (currentNid != -1) {
                            homeNid2 = String.valueOf(currentNid);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.debug(CLASS_NAME, "------- getHomeNID Exception thrown = " + e.getMessage());
                e.printStackTrace();
            }
            homeNid = homeNid2;
        } else if (this.context == null || (sharedPrefs = PrefsHelper.getPreferences(this.context, this.context.getPackageName() + "_preferences_new")) == null) {
            homeNid = homeNid2;
        } else {
            // If the key is unset, the preference lookup returns an empty value. Only "0" is
            // mapped to "000" below, so an empty value is returned as it is.
            homeNid = sharedPrefs.getString(HOME_NID, "");
        }
        // A stored or reported NID of "0" is reported as "000". This matches the default used when
        // no NID is available.
        if (homeNid.equals("0")) {
            homeNid = "000";
        }
        Logger.debug(CLASS_NAME, "--------------getHomeNID-----------" + homeNid);
        return homeNid;
    }

    public int getRoamingState() {
        // Returns 1 while roaming and 0 otherwise. It also returns 0 when there is no
        // TelephonyManager.
        if (this.telephonyManager == null || !this.telephonyManager.isNetworkRoaming()) {
            return 0;
        }
        return 1;
    }

    public void checkHeartBeatServiceStatus() {
        Logger.debug(CLASS_NAME, "----Entering checkHeartBitSerStatus()--- isHBServiceAlive value ==" + POCMisc.getInstance().isHbServiceAlive());
        if (!POCMisc.getInstance().isHbServiceAlive()) {
            Logger.debug(CLASS_NAME, "---- checkHeartBitSerStatus()  Restarting the Heartbeat Service---");
            DeviceFeatures.getInstance().restartHeartbeatService();
        }
        // The alive flag is cleared on every check and the check is then rescheduled. The next
        // check sees true only if something set the flag again in the meantime. Otherwise the
        // heartbeat service is restarted at that check.
        POCMisc.getInstance().setHbServiceAlive(false);
        startHeartBeatTimer();
        Logger.debug(CLASS_NAME, "----Exiting checkHeartBitSerStatus()---- isHBServiceAlive value ==" + POCMisc.getInstance().isHbServiceAlive());
    }

    public int getVersionCode() {
        int versionCode = 0;
        // Returns 0 when there is no context or when the package cannot be found.
        if (this.context != null) {
            try {
                versionCode = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    public String resolveDomainName(String domainName, int addr_family) {
        new ArrayList<>();
        String resolvedip = null;
        InetAddress[] addrs;
        try {
            Logger.debug(CLASS_NAME, "Domain Name : " + domainName + " addr_family : " + addr_family);
            if (getSharedInstance().getActiveNetwork() != null) {
                Network mActiveNetwork = getSharedInstance().getActiveNetwork();
                Logger.debug(CLASS_NAME, "network : " + mActiveNetwork);
                try {
                    // A path, and then a port, is cut from the name before the lookup. For
                    // example, "host:8080/path" becomes "host". The port is stripped only when a
                    // slash is present, so "host:8080" is passed on as it is.
                    if (domainName.contains("/")) {
                        domainName = domainName.substring(0, domainName.indexOf("/"));
                        if (domainName.contains(":")) {
                            domainName = domainName.substring(0, domainName.indexOf(":"));
                        }
                    }
                    if (mActiveNetwork != null) {
                        // Network.getAllByName looks the name up on that specific network rather
                        // than on the process default network.
                        addrs = mActiveNetwork.getAllByName(domainName);
                        if (addrs != null && addrs.length > 0) {
                            int index = 0;
                            while (true) {
                                if (index >= addrs.length) {
                                    break;
                                }
                                InetAddress currentInetAddress = addrs[index];
                                // The first address of the requested family wins, and the others
                                // are ignored. The method returns null if no address of that
                                // family exists or if resolution fails.
                                if ((currentInetAddress instanceof Inet4Address) && addr_family == OsConstants.AF_INET) {
                                    resolvedip = currentInetAddress.toString();
                                    break;
                                } else if ((currentInetAddress instanceof Inet6Address) && addr_family == OsConstants.AF_INET6) {
                                    resolvedip = currentInetAddress.toString();
                                    break;
                                } else {
                                    index++;
                                }
                            }
                        }
                    } else {
                        Logger.debug(CLASS_NAME, "WIFI CASE RESLOVE");
                        addrs = InetAddress.getAllByName(domainName);
                        if (addrs != null && addrs.length > 0) {
                            int index2 = 0;
                            while (true) {
                                if (index2 >= addrs.length) {
                                    break;
                                }
                                InetAddress currentInetAddress2 = addrs[index2];
                                if ((currentInetAddress2 instanceof Inet4Address) && addr_family == OsConstants.AF_INET) {
                                    resolvedip = currentInetAddress2.toString();
                                    break;
                                } else if ((currentInetAddress2 instanceof Inet6Address) && addr_family == OsConstants.AF_INET6) {
                                    resolvedip = currentInetAddress2.toString();
                                    break;
                                } else {
                                    index2++;
                                }
                            }
                        }
                    }
                    // InetAddress.toString() has the form "hostname/literal". Everything up to the
                    // slash is dropped, so only the numeric address is returned. If no address of
                    // the requested family was found, resolvedip is still null here.
                    if (resolvedip.contains("/")) {
                        resolvedip = resolvedip.substring(resolvedip.indexOf('/') + 1, resolvedip.length());
                    }
                    Logger.debug(CLASS_NAME, "Domain Name : " + domainName + " Resolved to: " + resolvedip);
                } catch (UnknownHostException ex) {
                    Logger.debug(CLASS_NAME, "Domain Name Not Resolved; UnknownHostException: " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex2) {
            Logger.debug(CLASS_NAME, "Domain Name Not Resolved; Exception: " + ex2.getMessage());
            ex2.printStackTrace();
        }
        return resolvedip;
    }

    public Context getContext() {
        return this.context;
    }

    public boolean isBluetoothA2dpConnected() {
        try {
            // This reports the stored preference value, not a live Bluetooth query. A missing key
            // or any exception gives false.
            boolean bluetoothA2dpConnected = PrefsHelper.getPreferences(AppContextHolder.getAppContext(), AppContextHolder.getAppContext().getPackageName() + "_preferences_new").getBoolean("bluetoothA2DPkey", false);
            Logger.debug(CLASS_NAME, "----- isBluetoothA2DPConnected() >> Bluetooth A2DP state :" + bluetoothA2dpConnected);
            return bluetoothA2dpConnected;
        } catch (Exception e) {
            Logger.logException(CLASS_NAME, e);
            return false;
        }
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    @SuppressLint({"SdCardPath"})
    public String getSdCardPath() {
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        Logger.debug(CLASS_NAME, "---SDCARD Storage Path" + Environment.getExternalStorageDirectory().getPath());
        // The fixed path is used only when the platform returns an empty or null path.
        if (sdCardPath == null || sdCardPath.equals("")) {
            return "/sdcard/PTT/";
        }
        return sdCardPath;
    }

    public Network getFallbackNetwork() {
        return this.activeNetwork2;
    }

    public void cancelActivationTimeoutAlarm() {
        Intent messageIntent;
        PendingIntent pendingIntent;
        Logger.debug(CLASS_NAME, "----- cancelAlarmForActivationTimeOut called timeInMillisecond :- ");
        Intent messageIntent2 = new Intent(this.context, ActivationTimeOutReceiver.class);
        messageIntent2.setAction("activation.timeout.alarm.receive");
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService("alarm");
        if (Build.VERSION.SDK_INT >= 31) {
            messageIntent = messageIntent2;
            // To cancel the alarm, the PendingIntent must match the one used to set it: the same
            // receiver class, action and request code 0. From API 31 on, a PendingIntent must
            // declare its mutability, which is why this branch passes a flag. The older branch
            // passes none.
            pendingIntent = PendingIntent.getBroadcast(this.context, 0, messageIntent2, 33554432);
        } else {
            messageIntent = messageIntent2;
            pendingIntent = PendingIntent.getBroadcast(this.context, 0, messageIntent, 0);
        }
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
            Logger.debug(CLASS_NAME, "----- cancelAlarmForActivationTimeOut :- ");
        }
    }

    public void clearSharedInstance() {
        sInstance = null;
    }

    public void sendNetworkBearerMessage() {
        // arg1 is 1 only when currentNetworkType is 13 and the bearer is 3G. Every other
        // combination sends 0. If handler2 is null, nothing is sent.
        if (this.currentNetworkType != 13 || getNetworkBearer() != BearerType.ENUM_NETWORK_BEARER_3G) {
            if (this.handler2 != null) {
                Message msg = new Message();
                msg.what = 6;
                msg.arg1 = 0;
                this.handler2.sendMessage(msg);
            }
        } else if (this.handler2 != null) {
            Message msg2 = new Message();
            msg2.what = 6;
            msg2.arg1 = 1;
            this.handler2.sendMessage(msg2);
        }
    }
}
