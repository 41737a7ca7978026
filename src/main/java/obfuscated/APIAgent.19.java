package obfuscated;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import com.fenmezo.ui.receivers.RockerButtonLedOptionsReceiver;
import java.io.FileDescriptor;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import org.json.JSONObject;

public class APIAgent {

    private static String TAG = "com.fenmezo.platform.APIAgent";
    public static boolean audioInUse = false;
    public PocCallAudioRouting audioRouter;
    public final String agentId;
    public final String agentName;
    public final String agentVersion;
    public Context context;
    public CallAgentListener callAgent;
    public TelephonyManager telManager;
    public final int defaultTimeout;
    public boolean force3gConnected;
    public SessionController sessionController;
    public Thread imsiThread;
    public long lastEventTime2;
    public boolean enabled;
    public boolean muted;
    public double accuracy2;
    public RockerButtonLedOptionsReceiver rockerLedReceiver;
    public String cachedImsi;
    public int networkType;
    public PowerManager.WakeLock wakeLock;
    public Map<String, AssetFileDescriptor> assetDescriptors;
    public boolean busy;
    public boolean channelToneOn;
    public Network boundNetwork;
    public Vector<Integer> pendingIds;
    public ExecutorService executor2;
    public PhoneStateListener phoneStateListener;
    public Handler audioHandler;
    public final CountDownTimer countDownTimer;
    public boolean cdeTimerActive;
    public Set<Activity> activities;
    public String[] storedStrings;
    public final BroadcastReceiver connectivityReceiver;
    public BroadcastReceiver radioTechReceiver;
    public BroadcastReceiver phoneStateReceiver;
    public Timer _timer;
    public TimerTask timerTask;
    public boolean dmFlag;
    public BroadcastReceiver gpsDataClearReceiver;
    public DataConnectionCallback dataConnectionCallback;
    public CellLocationCallback cellLocationListener2;

    /**
     * setToneReapeat Timer
     */
    public class ToneRepeatTask extends TimerTask {

        @Override
        public void run() {
            Logger.debug(TAG, "-------------On onToneRepeateTimerExpired------------");
            onToneRepeatTimerExpired();
        }
    }

    /**
     * Fetches the IPv6 and IPv4 addresses for the given bearer type and stores them.
     *
     * @param bearerType bearer for which the addresses are fetched
     */
    public synchronized void fetchIpAddresses(final BearerType bearerType) {
        Logger.debug(TAG, "getIpAddres for bearerType = " + bearerType);
        DatagramSocket socketv4 = null;
        DatagramSocket socketv6 = null;
        // Index 0 holds the IPv4 address and index 1 the IPv6 address; an entry stays null when no
        // usable address is found.
        final String[] ipAdreess = {null, null};
        try {
            {
                try {
                    Logger.debug("", "Create socket to fetch IPV6 address");
                    socketv6 = new java.net.DatagramSocket();
                    if (POCMisc.getInstance().getDefaultNetwork() != null) {
                        // The socket is bound to the default network before connect, so the route
                        // and local address come from that network rather than the process
                        // default.
                        POCMisc.getInstance().getDefaultNetwork().bindSocket(socketv6);
                    }
                    // Connecting a UDP socket sends no packet; it only chooses a route, after
                    // which getLocalAddress reports the source address the system would use. An
                    // IPv6 literal forces an IPv6 route.
                    socketv6.connect(new java.net.InetSocketAddress("1::1", 3333));
                    final java.net.InetAddress address = socketv6.getLocalAddress();
                    boolean publicIpv6 = true;
                    if (address != null) {
                        if (IpAddressUtils.getInstance().isPublicAddress(address)) {
                            publicIpv6 = true;
                        } else {
                            publicIpv6 = false;
                            ipAdreess[1] = null;
                        }
                    }
                    if (publicIpv6) {
                        String ipv6Address = null;
                        ipv6Address = address.toString();
                        if ((ipv6Address != null) && (ipv6Address.length() > 0)) {
                            // InetAddress.toString() gives "/" followed by the literal when no
                            // host name is held, so substring(1) drops the slash, e.g.
                            // "/2001:db8::5" becomes "2001:db8::5".
                            ipAdreess[1] = ipv6Address.substring(1);
                            Logger.debug(TAG, "V6 IP:" + ipAdreess[1]);
                        }
                    }
                    //Cleanup local_socket for V6
                    socketv6.close();
                    socketv6 = null;
                } catch (final Exception e) {
                    Logger.debug(TAG, " Exception while creating socket for IPV6 address:-" + e.getMessage());
                    if (socketv6 != null) {
                        try {
                            socketv6.close();
                            socketv6 = null;
                        } catch (final Exception ee) {
                            Logger.debug(TAG, "Exception on closing socketv6" + ee.getMessage());
                        }
                    }
                } finally {
                    if (socketv6 != null) {
                        try {
                            socketv6.close();
                            socketv6 = null;
                        } catch (final Exception e) {
                            Logger.debug(TAG, "Exception on closing socketv6" + e.getMessage());
                        }
                    }
                }
            }

            {
                try {
                    Logger.debug(TAG, "fetching IPV4 Address");
                    socketv4 = new java.net.DatagramSocket();
                    if (POCMisc.getInstance().getDefaultNetwork() != null) {
                        Logger.debug(TAG, "Def Nwk is not null...");
                        POCMisc.getInstance().getDefaultNetwork().bindSocket(socketv4);
                    }
                    // Name lookup or connect failures are caught below and leave the IPv4 entry
                    // null.
                    socketv4.connect(new java.net.InetSocketAddress(AppContextHolder.getAppContext().getResources().getString(R.string.hostname), 4444));
                    final java.net.InetAddress addressv4 = socketv4.getLocalAddress();
                    // Starts false, so a null local address leaves the IPv4 entry unset.
                    boolean publicIpv4 = false;
                    if (addressv4 != null) {
                        if (IpAddressUtils.getInstance().isPublicAddress(addressv4)) {
                            publicIpv4 = true;
                        } else {
                            publicIpv4 = false;
                        }
                    }

                    if (publicIpv4) {
                        String ipv4Address = null;
                        ipv4Address = addressv4.toString();
                        // The socket is closed early here; the finally block sees null and skips
                        // the close.
                        socketv4.close();
                        socketv4 = null;

                        if (ipv4Address != null && ipv4Address.length() > 0) {
                            // On the 3G bearer, addresses inside the reserved ranges are dropped.
                            // On WiFi, any public address is kept. Other bearer types never fill
                            // the IPv4 entry.
                            if (bearerType == BearerType.ENUM_NETWORK_BEARER_3G) {
                                final String ipAddr_final = ipv4Address.substring(1);
                                final boolean reservedIP = IpAddressUtils.getInstance()
                                        .isReservedAddress(ipAddr_final, IpAddressUtils.getInstance().reservedRanges,
                                                IpAddressUtils.getInstance().reservedMasks);
                                if (reservedIP) {
                                    Logger.debug(TAG, "This is reserved IPV4 address=" + ipAddr_final);
                                } else {
                                    Logger.debug(TAG, "This is Not reserved IPV4 address=" + ipAddr_final);
                                    ipAdreess[0] = ipAddr_final;
                                }
                            }
                            if (bearerType == BearerType.ENUM_NETWORK_BEARER_WIFI) {
                                ipAdreess[0] = ipv4Address.substring(1);
                            }
                            Logger.debug(TAG, "V4 IP:" + ipAdreess[0]);
                        }
                    }
                } catch (final Exception e) {
                    Logger.debug(TAG, " Exception while creating socket for IPV4 address:-" + e.getMessage());
                } finally {
                    if (socketv4 != null) {
                        try {
                            socketv4.close();
                            socketv4 = null;
                        } catch (final Exception e) {
                            Logger.debug(TAG, "Exception on closing socketv4" + e.getMessage());
                        }
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            Logger.debug("", "bad case,socket or other exception" + e.getMessage().toString());
            Logger.debug("", "Take action on V4 LTE support" + e.getMessage().toString());
        }
        Logger.debug(TAG, "getIpAddres ipAdreess[1] IPv6 = " + ipAdreess[1]);
        Logger.debug(TAG, "getIpAddres ipAdreess[0] IPv4= " + ipAdreess[0]);
        Logger.debug(TAG, "getIpAddres bearerType = " + bearerType);
        // Only 3G and WiFi results are stored. Both entries are written even when null, so a
        // failed fetch clears the previously stored address for that bearer.
        if (bearerType == BearerType.ENUM_NETWORK_BEARER_3G) {
            IpAddressStore.getInstance().setCellularIpv4(ipAdreess[0]);
            IpAddressStore.getInstance().setCellularIpv6(ipAdreess[1]);
        }
        if (bearerType == BearerType.ENUM_NETWORK_BEARER_WIFI) {
            IpAddressStore.getInstance().setWifiIpv4(ipAdreess[0]);
            IpAddressStore.getInstance().setWifiIpv6(ipAdreess[1]);
        }
    }

    /**
     * Method for getting the SSID of the wifi network to which the device is connection.
     *
     * @return SSID Name of the connected wifi connection
     */
    public String getWifiSsid() {
        // Returns "" when WiFi is not enabled, when no SSID is reported, or when the lookup
        // throws.
        String wifiSSID = "";
        try {
            final WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                wifiSSID = wifiManager.getConnectionInfo().getSSID();
                if (wifiSSID == null) {
                    wifiSSID = "";
                }
            }
            Logger.debug(TAG, "----- getWifiSSID() >> SSID : " + wifiSSID);
        } catch (final Exception e) {
            Logger.debug(TAG, "----- getWifiSSID() >> Error! in tetching SSID. " + e.getMessage());
            e.printStackTrace();
        }
        return wifiSSID;
    }

    public void playToneById(final long toneId) {
        // Stays -1 for any tone ID not listed, and the method then returns without touching any
        // timer.
        long timerInMilliseconds = -1;
        // Every tone repeats 3 times except ID 41, which repeats 4 times.
        int repeatCount = 3;

        // This ID-to-code table must stay in step with the reverse mapping in ToneTimerTask.run().
        if (toneId == 56L) {
            timerInMilliseconds = 679922L;
        } else if (toneId == 55L) {
            timerInMilliseconds = 679923L;
        } else if (toneId == 64L) {
            timerInMilliseconds = 679924L;
        } else if (toneId == 57L) {
            timerInMilliseconds = 679925L;
        } else if (toneId == 41L) {
            timerInMilliseconds = 679927L;
            repeatCount = 4;
        }

        if (timerInMilliseconds == -1) {
            return;
        }
        try {
            // Called for the same code before either set call below.
            cancelToneTimer2(timerInMilliseconds);
            // During an active call, only IDs 57 and 55 are set, and only when in-call tones are
            // enabled. Outside a call, every listed ID is set.
            if (((GlobalSettingsAgent.isInCallToneEnabled() && (toneId == 57L || toneId == 55L))
                    || !POCMisc.getInstance().isActiveCall()
            )) {
                setToneAlarm2(timerInMilliseconds, repeatCount);
            }
            // This check is independent of the one above. When both hold for ID 41, setToneAlarm2
            // runs twice for the same code.
            if (FeatureFlags.privateToneSupported
                    && toneId == 41L
                    && GlobalSettingsAgent.privateToneEnabled
                    && !CallStateHolder2.getInstance().isBusy()) {
                setToneAlarm2(timerInMilliseconds, repeatCount);
            }
        } catch (final Exception e) {
            Logger.error(TAG, "Error!", e);
        }
    }

    public boolean isForce3gConnected() {
        Logger.debug(TAG, "Android N force 3G connected " + this.force3gConnected);
        return this.force3gConnected;
    }

    public class RetryTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                Logger.debug(TAG, "setUILocSubRetryTimer :: expired for timerId:== 1015");
                // Every UI timer task posts a JSON message whose only field is its timer id. The
                // ids are 1007, 1009 to 1013, 1015 and 1016, one per task.
                final JSONObject timer2Msg = new JSONObject();
                timer2Msg.put("id", 1015L);
                AppRuntime.getInstance().getUiMessageHandler().onMessageReceived(timer2Msg);
            } catch (final Exception e) {
                Logger.debug(TAG, "TimerTask :: setUILocSubRetryTimer Exception...");
                e.printStackTrace();
            }
        }
    }

    public class AssetDescriptor {
        public long length;
        public AssetFileDescriptor assetFile;
        public FileDescriptor fileDescriptor;
        public long startOffset;

        /**
         * One FileDescriptor can back several assets, so startOffset and length mark where this
         * asset's bytes lie.
         */
        public AssetDescriptor(final AssetFileDescriptor assetFile, final FileDescriptor fileDescriptor, final long startOffset, final long length) {
            this.assetFile = assetFile;
            this.fileDescriptor = fileDescriptor;
            this.startOffset = startOffset;
            this.length = length;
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

    public class NetworkStateCallbackFor5G extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {

        @Override
        public void onDisplayInfoChanged(final TelephonyDisplayInfo info) {
            final int overrideNetworkType = info.getOverrideNetworkType();
            Logger.debug(TAG,
                    "NetworkStateCallbackFor5G :: onDisplayInfoChanged() :: getOverrideNetworkType is:=== "
                            + overrideNetworkType);
            // Override types 2, 3 and 5 are reported as network type 20, everything else as -1
            if (overrideNetworkType != 2 && overrideNetworkType != 3 && overrideNetworkType != 5) {
                POCMisc.getInstance().setOverrideNetworkType(-1);
            } else {
                POCMisc.getInstance().setOverrideNetworkType(20);
            }
        }
    }

    public class EmergencyToneTask extends TimerTask {
        @Override
        public void run() {
            try {
                Logger.debug(TAG, "EmrgToneTimerTask Expired...");
                CdeLifecycleManager.getInstance().handleEmergencyToneTimeout(true, true);
            } catch (final Exception e) {
                Logger.debug(TAG, "EmrgToneTimerTask :: EmrgToneTimerTask Exception...");
                e.printStackTrace();
            }
        }

    }

    public class BusyToneTimerTask extends TimerTask {

        @Override
        public void run() {
            try {
                Logger.debug(TAG, "BusyToneTimerTask Expired...");
                // Acts only when no audio mode has been set and lastEventTime2 is 5. Resetting it
                // to -1 makes a later expiry do nothing.
                if (!GlobalSettingsAgent.audioModeSet && lastEventTime2 == 5) {
                    lastEventTime2 = -1;
                    enabled = false;
                    Logger.debug(TAG, "BusyToneTimerTask :: Interrupting PlayInCallTOneThread...");

                    // The volume reset runs on its own thread, so the timer thread is not held by
                    // it.
                    Runnable rr = () -> {
                        Thread.currentThread().setName("resetVolumeLevel Thread");
                        AudioDeviceNotifier notifier = AudioDeviceNotifier.getInstance(APIAgent.getInstance().getContext());
                        notifier.resetVolumeLevel();
                    };
                    new Thread(rr).start();

                    // Interrupted and then cleared, so a later expiry cannot interrupt the same
                    // thread again.
                    imsiThread.interrupt();
                    imsiThread = null;
                }

            } catch (final Exception e) {
                Logger.debug(TAG, "BusyToneTimerTask Exception...");
                e.printStackTrace();
            }
        }
    }

    public class PreAlarmTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                Logger.debug(TAG, "setUIPDLWPreAlarmTimer :: expired for timerId:== 1016");
                // The message is sent only while dmFlag is set.
                if (dmFlag) {
                    final JSONObject timer2Msg = new JSONObject();
                    timer2Msg.put("id", 1016L);
                    AppRuntime.getInstance().getUiMessageHandler().onMessageReceived(timer2Msg);
                }
            } catch (final Exception e) {
                Logger.debug(TAG, "TimerTask :: setUIPDLWPreAlarmTimer Exception...");
                e.printStackTrace();
            } finally {
                // Cleared in finally, so each arming yields at most one message, even when sending
                // fails.
                dmFlag = false;
            }

        }
    }

    public class EmergencyHardKeyTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                Logger.debug(TAG, "setUIEmrgHardKeyTimer :: expired for timerId:== 1013");

                final JSONObject timer2Msg = new JSONObject();
                timer2Msg.put("id", 1013L);
                AppRuntime.getInstance().getUiMessageHandler().onMessageReceived(timer2Msg);
            } catch (final Exception e) {
                Logger.debug(TAG, "TimerTask :: setUIEmrgHardKeyTimer Exception...");
                e.printStackTrace();
            }

        }
    }

    public class EndVmfTask extends TimerTask {
        @Override
        public void run() {
            try {
                Logger.debug(TAG, "setEndUIVMFTimer :: expired for timerId:== 1012");
                final JSONObject timer2Msg = new JSONObject();
                timer2Msg.put("id", 1012L);
                AppRuntime.getInstance().getUiMessageHandler().onMessageReceived(timer2Msg);
            } catch (final Exception e) {
                Logger.debug(TAG, "TimerTask :: setEndUIVMFTimer Exception...");
                e.printStackTrace();
            }
        }
    }

    public static class PttKeyPressTimerTask extends TimerTask {

        @Override
        public void run() {
            try {
                Logger.debug(TAG, "UiTimerForPTTKeyPress :: expired for timerId:== 1010");
                final JSONObject timer2Msg = new JSONObject();
                timer2Msg.put("id", 1010L);
                AppRuntime.getInstance().getUiMessageHandler().onMessageReceived(timer2Msg);
            } catch (final Exception e) {
                Logger.debug(TAG, "TimerTask :: UiTimerForPTTKeyPress Exception...");
                e.printStackTrace();
            }
        }
    }

    public static class PttKeyReleaseTask extends TimerTask {
        @Override
        public void run() {
            try {
                Logger.debug(TAG, "UiTimerForPTTKeyRelease :: expired for timerId:== 1011");
                final JSONObject timer2Msg = new JSONObject();
                timer2Msg.put("id", 1011L);
                AppRuntime.getInstance().getUiMessageHandler().onMessageReceived(timer2Msg);
            } catch (final Exception e) {
                Logger.debug(TAG, "TimerTask :: UiTimerForPTTKeyRelease Exception...");
                e.printStackTrace();
            }
        }
    }

    public class VmfTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                Logger.debug(TAG, "setUIVMFTimer :: expired for timerId:== 1009");
                final JSONObject timer2Msg = new JSONObject();
                timer2Msg.put("id", 1009L);
                AppRuntime.getInstance().getUiMessageHandler().onMessageReceived(timer2Msg);
            } catch (final Exception e) {
                Logger.debug(TAG, "TimerTask :: setUIVMFTimer Exception...");
                e.printStackTrace();
            }

        }
    }

    public class IdmExpiryTask extends TimerTask {
        @Override
        public void run() {
            Logger.debug(TAG, "--- On IDMExpiryTask Expired calling onIdmTokenExpired() ---");
            // Passes the outer agent explicitly to the static handler.
            APIAgent.onIdmTokenExpired(APIAgent.this);
        }
    }

    public class UiTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                Logger.debug(TAG, "UITimerTask :: expired for timerId:== 1007");
                final JSONObject timer2Msg = new JSONObject();
                timer2Msg.put("id", 1007L);
                AppRuntime.getInstance().getUiMessageHandler().onMessageReceived(timer2Msg);
            } catch (final Exception e) {
                Logger.debug(TAG, "CountDownTimer :: uiTimer Exceptionn...");
                e.printStackTrace();
            }
        }
    }

    public class ToneTimerTask extends TimerTask {

        public long toneCode;

        public ToneTimerTask(final long toneCode) {

            this.toneCode = toneCode;
        }

        @Override
        public void run() {
            // Maps the timer code back to the tone ID used in playToneById. Unknown codes do
            // nothing.
            Logger.debug(TAG, "-------------On onToneTimerExpired------------" + this.toneCode);

            if (this.toneCode == 679922L) {
                handleTimerEvent(56);
            } else if (this.toneCode == 679923L) {
                handleTimerEvent(55);
            } else if (this.toneCode == 679924L) {
                handleTimerEvent(64);
            } else if (this.toneCode == 679925L) {
                handleTimerEvent(57);
            } else if (this.toneCode == 679927L) {
                handleTimerEvent(41);
            }
        }

    }

    public class ResetDrxTask extends TimerTask {
        @Override
        public void run() {
            Logger.debug(TAG, "--- On ResetDrxTask Expired calling unRegisterLocationListner() ---");
            // Order matters here: the location listener is unregistered and the reset counter is
            // bumped before resetDrx runs.
            unRegisterLocationListener(0);
            GlobalSettingsAgent.getInstance().drxResetCount += 1L;
            resetDrx();
        }
    }

    public class PlayInCallToneThread extends Thread {

        public int retries;
        public AudioManager audioManager = null;
        public AssetFileDescriptor assetFileDescriptor = null;

        /**
         * Safe to call more than once for the descriptor, because it is nulled after closing and a
         * second call skips the close.
         */
        public final void releaseResources() {
            Logger.debug(TAG, "-----releaseResources-----");
            try {
                if (assetFileDescriptor != null) {
                    assetFileDescriptor.close();
                    assetFileDescriptor = null;
                }
            } catch (final Exception e) {
                Logger.debug(TAG, "Exception:" + e.getMessage());
            }
            AppContextHolder.getAudioSession().release();

            // The microphone is unmuted only after events 9 and 40, and only when it is currently
            // muted.
            if ((lastEventTime2 == 9L || lastEventTime2 == 40L)
                    && audioManager.isMicrophoneMute()) {
                final long unMuteMicTimer = DeviceSpecificConfiguration.getVolumeDelay();
                Logger.debug(TAG, " delay in PlayInCallTonethread releaseResources: " +
                        unMuteMicTimer);

                // A nonzero delay defers the unmute through audioHandler, while zero unmutes at
                // once.
                if (unMuteMicTimer != 0) {
                    // removeCallbacks drops only a pending post of the same Runnable instance.
                    // Removing before posting keeps a single delayed unmute queued when that
                    // instance is reused.
                    audioHandler.removeCallbacks(getUnmuteMicRunnable(APIAgent.this));
                    audioHandler.postDelayed(getUnmuteMicRunnable(APIAgent.this), unMuteMicTimer);
                } else {
                    audioManager.setMicrophoneMute(false);
                }
                Logger.debug(TAG, "----- unMuteMicrophone() >> Microphone unmuted -----");
                Logger.log(Logger.DEFAULT_CHANNEL, "com.fenmezo.platform.APIAgent", Logger.DEFAULT_LEVEL, "----- " +
                        "unMuteMicrophone() >> Microphone unmuted -----");
            }

            // When an audio mode has been set, routing and audio focus are left as they are.
            if (!GlobalSettingsAgent.audioModeSet) {
                Logger.debug(TAG, "---------------Reset audio routing ------------------");
                audioRouter.resetAudioRouting3();
                audioManager.abandonAudioFocus(null);
            } else {
                Logger.debug(TAG, "---------------Not Resetting audio routing " +
                        "as set mode is called------------------");
            }
        }
    }
}
