package obfuscated;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.res.AssetFileDescriptor;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import com.fenmezo.ui.receivers.AwsDmReceiver;
import com.fenmezo.ui.receivers.LedDisplayReceivers;
import java.io.FileDescriptor;
import java.util.Timer;
import java.util.TimerTask;

public class APIAgent {
    /**
     * This is static, so every APIAgent instance shares the same activity reference.
     */
    public static Activity mActivity = null;
    public static boolean audioInUse = false;
    public final String mAppId;
    public final String mAppPackage;
    public final String mSipProxy;
    public final String mSipRegistrar;
    public TelephonyManager mTelephonyMgr;
    public LocationManager mLocationManager;
    public boolean mOnCall;
    public boolean mProcessCallState;
    public AgentService mAgentService;
    public long mAgentId;
    public String mNetworkOp;
    public long lastCallTime;
    public AwsDmReceiver awsDmReceiver;
    public LedDisplayReceivers ledDisplayReceiver;
    public int mVoiceNetworkType;
    public WifiManager mWifiManager;
    public SessionController mSessionController;
    public TimerTask emergencyAlertTask;
    public TimerTask locationThresholdTask;
    public Thread workerThread;
    public final int maxRetries;
    public boolean mAudioInUse;
    public long lastLocationTime;
    public Handler handler;
    public Timer mTimer;
    public final BroadcastReceiver mRoamingReceiver;
    public BroadcastReceiver mRadioTechChangeReceiver;
    public TimerTask uiLocationUpdateTask;
    public long lastAlertTime;
    public TimerTask locationUpdateTask;
    public TimerTask toneRepeatTask;
    public Timer mToneTimer;
    public PhoneStateListener mPhoneStateListener;

    // Holds an opened asset together with its descriptor, start offset and length.
    public class MediaFileDescriptor {
        public AssetFileDescriptor assetFileDescriptor;
        public FileDescriptor fileDescriptor;
        public long startOffset;
        public long length;

        public MediaFileDescriptor(AssetFileDescriptor assetFileDescriptor, FileDescriptor fileDescriptor, long startOffset, long length) {
            this.assetFileDescriptor = assetFileDescriptor;
            this.fileDescriptor = fileDescriptor;
            this.startOffset = startOffset;
            this.length = length;
        }

        public FileDescriptor getFileDescriptor() {
            return fileDescriptor;
        }

        public long getLength() {
            return length;
        }

        public long getStartOffset() {
            return startOffset;
        }
    }

    public class ToneRepeatTask extends TimerTask {
        @Override
        public void run() {
            Logger.debug("com.fenmezo.platform.APIAgent", "-------------On onToneRepeateTimerExpired------------");
            // This runs on the timer thread each time the tone repeat timer fires.
            APIAgent.this.onToneRepeatTimerExpired();
        }
    }

    public class SessionDeactivateTask extends TimerTask {
        @Override
        public void run() {
            // This runs on the Timer's thread, not the UI thread, when the deactivate delay
            // expires.
            APIAgent.this.mSessionController.setActive(false);
        }
    }

    public class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        public void onCallStateChanged(int paramInt) {
            APIAgent.handleCallState(APIAgent.this, paramInt);
        }
    }

    public class ServiceStateCallback extends TelephonyCallback implements TelephonyCallback.ServiceStateListener {

        public void onServiceStateChanged(ServiceState state) {
            // A null state is dropped and the stored service state is left as it was.
            if (state == null) {
                Logger.debug("com.fenmezo.platform.APIAgent","SSC serviceState is NULL");
                return;
            } else {
                // The state is stored before the roaming logic, so the switch below reads the
                // value from this report and not the previous one.
                APIAgent.setServiceState(APIAgent.this, state.getState());
                Logger.debug("com.fenmezo.platform.APIAgent", "---------SSC SIM ServiceState is--------" + APIAgent.getServiceStateValue(APIAgent.this) + " isRoaming=" + state.getRoaming());
                // Roaming handling runs only when either roaming mode is 1. Otherwise only the
                // service-state switch below acts.
                if ((CallState.getInstance().roamingModeA == 1 || CallState.getInstance().roamingModeB == 1)) {

                    boolean roaming = state.getRoaming();
                    Logger.debug("com.fenmezo.platform.APIAgent", "------SSC onServiceStateChanged isRoamingEnabled=" + roaming);
                    // This acts only when roaming differs from the stored flag. A repeated report
                    // with the same roaming value does nothing.
                    if (roaming && !CallManager.getInstance().isNwkRoamingStateEnabled()) {
                        Logger.debug("com.fenmezo.platform.APIAgent", "--- SSC serviceStateChange received and isRoamingEnabled=" + roaming);
                        CallState.getInstance().decisionMakerForTraffic2(roaming, false);
                        // The traffic decision is made before the new roaming flag is stored. The
                        // next report is then compared against this value.
                        CallManager.getInstance().setNwkRoamingState(roaming);

                        // The high-priority network is only re-requested when data is not on
                        // Wi-Fi, meaning use-Wi-Fi is off or native Wi-Fi is off. The unregister,
                        // event 7 and register steps run in that order.
                        if (!CallState.getInstance().isUseWifiEnabled() || (CallState.getInstance().isUseWifiEnabled() && !AppContextHolder.getInstance().isNativeWifiOn())) {
                            unregisterHighPriorityNetwork();
                            getEventListener(APIAgent.this).onEvent(7, -1L);
                            registerHighPriorityNetwork();
                        }

                    } else if (!roaming && CallManager.getInstance().isNwkRoamingStateEnabled()) {
                        Logger.debug("com.fenmezo.platform.APIAgent", "--- SSC serviceStateChange received and isRoamingEnabled=" + roaming);
                        CallState.getInstance().decisionMakerForTraffic2(roaming, false);
                        CallManager.getInstance().setNwkRoamingState(roaming);

                        if (!CallState.getInstance().isUseWifiEnabled() || (CallState.getInstance().isUseWifiEnabled() && !AppContextHolder.getInstance().isNativeWifiOn())) {
                            unregisterHighPriorityNetwork();
                            getEventListener(APIAgent.this).onEvent(7, -1L);
                            registerHighPriorityNetwork();
                        }

                    }

                    // State 0 is in service. On an isE4750Device device it requests the
                    // high-priority network again, with the same Wi-Fi condition as above, whether
                    // or not roaming changed.
                    if (state.getState() == 0 && AmbientCallChecker.isE4750Device() && (!CallState.getInstance().isUseWifiEnabled() || (CallState.getInstance().isUseWifiEnabled() && !AppContextHolder.getInstance().isNativeWifiOn()))) {
                        Logger.debug("com.fenmezo.platform.APIAgent", "SSC onServiceStateChanged: STATE_IN_SERVICE. call RequestNetwork");
                        registerHighPriorityNetwork();
                    }
                }

                switch (APIAgent.getServiceStateValue(APIAgent.this)) {
                    case ServiceState.STATE_IN_SERVICE:
                        Logger.debug("com.fenmezo.platform.APIAgent", "--------- SSC STATE_IN_SERVICE --------");
                        APIAgent.this.handler.removeCallbacks(APIAgent.getServiceRunnable(APIAgent.this));
                        // Removing the pending runnable before posting means a burst of in-service
                        // reports within 200 ms runs the service runnable only once, 200 ms after
                        // the last report.
                        APIAgent.this.handler.postDelayed(APIAgent.getServiceRunnable(APIAgent.this), 200L);
                        break;
                    case ServiceState.STATE_OUT_OF_SERVICE:
                        Logger.debug("com.fenmezo.platform.APIAgent", "--------- SSC STATE_OUT_OF_SERVICE --------");
                        if (AmbientCallChecker.shouldLogoutOnSimRemoval()) {

                            new Thread() {
                                @Override
                                public void run() {
                                    Thread.currentThread().setName("STATE OUT OF SERVICE Thread");
                                    try {
                                        Logger.debug("com.fenmezo.platform.APIAgent", "------ SSC Sleep for some time Let the SIM STATE update  ------" + APIAgent.getTelephonyManager(APIAgent.this).getSimState());
                                        // This waits 300 ms on its own thread, so the SIM state
                                        // read below has had time to change without blocking the
                                        // telephony callback.
                                        Thread.sleep(300);
                                        Logger.debug("com.fenmezo.platform.APIAgent", "------ SSC Done with Sleep, Latest SIM STATE update  ------" + APIAgent.getTelephonyManager(APIAgent.this).getSimState());
                                    } catch (InterruptedException e) {
                                        // An interrupt only cuts the wait short. The SIM check
                                        // below still runs.
                                        e.printStackTrace();
                                    }

                                    if (APIAgent.getTelephonyManager(APIAgent.this) != null) {
                                        // Event 36 is only raised while the presence state is 2.
                                        // Any other presence state ignores the SIM state.
                                        if (PresenceStateHolder.getInstance().getState() == 2) {

                                            Logger.debug("com.fenmezo.platform.APIAgent", "------SSC GSM  ------" + APIAgent.getTelephonyManager(APIAgent.this).getSimState());
                                            switch (APIAgent.getTelephonyManager(APIAgent.this).getSimState()) {
                                                // Any of these five SIM states counts as the SIM
                                                // being unusable and raises event 36. Every other
                                                // SIM state is only logged.
                                                case TelephonyManager.SIM_STATE_ABSENT:
                                                case TelephonyManager.SIM_STATE_UNKNOWN:
                                                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                                                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                                                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                                                    if (APIAgent.getEventListener(APIAgent.this) != null) {
                                                        Logger.debug("com.fenmezo.platform.APIAgent", "-------SSC TelephonyManager.SIM_STATE_ABSENT ------");
                                                        APIAgent.getEventListener(APIAgent.this).onEvent(36, -1L);
                                                    }
                                                    break;
                                                default:
                                                    Logger.debug("com.fenmezo.platform.APIAgent", "------SSC default  ------");
                                                    break;
                                            }
                                        }
                                    } else {
                                        Logger.debug("com.fenmezo.platform.APIAgent", "--------- SSC mTelephonyMgr is NULL --------");
                                    }

                                }
                            }.start();
                        }
                        break;
                    case ServiceState.STATE_EMERGENCY_ONLY:
                        Logger.debug("com.fenmezo.platform.APIAgent", "--------- SSC STATE_EMERGENCY_ONLY --------");
                        break;
                    case ServiceState.STATE_POWER_OFF:
                        Logger.debug("com.fenmezo.platform.APIAgent", "--------- SSC STATE_POWER_OFF --------");
                        break;
                    default:
                        break;
                }
            }

        }
    }

    public class DataConnectionCallback extends TelephonyCallback implements TelephonyCallback.DataConnectionStateListener {
        public void onDataConnectionStateChanged(int paramInt1, int paramInt2) {
            Logger.debug("com.fenmezo.platform.APIAgent", "DCC onDataConnectionStateChanged: st= " + paramInt1 + ";nwType = " + paramInt2);
            // While native Wi-Fi carries data, mobile data changes are ignored entirely and the
            // stored network type is not updated.
            if (FeatureFlags.nativeWifiSupported && CallState.getInstance().isUseWifiEnabled() && AppContextHolder.getInstance().isNativeWifiOn()) {
                Logger.debug("com.fenmezo.platform.APIAgent", "----- DCC UseWifi ON and Native Wifi ON ignoring onDataConnectionStateChange ------");
                return;
            }
            switch (paramInt1) {
                case TelephonyManager.DATA_CONNECTED:
                    APIAgent.setNetworkType(APIAgent.this, paramInt2);
                    if (APIAgent.getEventListener(APIAgent.this) != null) {
                        // Event 6 with value 1 is only sent when no call is in progress and calls
                        // are allowed. During a call the connection is recorded silently.
                        if (!CallState.callInProgress && AmbientCallChecker.isCallAllowedOnDevice()) {
                            Logger.debug("com.fenmezo.platform.APIAgent", "----------- DCC Call is not active send onDataConnectionStateChanged CONNECTED event ------------ ");
                            APIAgent.getEventListener(APIAgent.this).onEvent(6, 1L);
                        } else {
                            Logger.debug("com.fenmezo.platform.APIAgent", "----------- DCC Call is active do nothing on onDataConnectionStateChanged CONNECTED event------------ ");
                        }
                    }else {
                        Logger.debug("com.fenmezo.platform.APIAgent", "DCC mEventListener is null ");
                    }
                    // The pending data call flag is cleared on every connect, even when there is
                    // no listener or a call is active.
                    CallState.dataCallPending = false;

                    APIAgent.this.sendNetworkBearerMessage();
                    return;
                case TelephonyManager.DATA_DISCONNECTED:
                    // A disconnect keeps the last network type. Only other states, such as
                    // connecting or suspended, reset it to unknown.
                    return;
                default:
                    APIAgent.setNetworkType(APIAgent.this, TelephonyManager.NETWORK_TYPE_UNKNOWN);
                    Logger.debug("com.fenmezo.platform.APIAgent", "DCC mCurrentNetworkType is NETWORK_TYPE_UNKNOWN ");
                    return;

            }
        }


    }

    public class CellLocationCallback extends TelephonyCallback implements TelephonyCallback.CellLocationListener {
        public void onCellLocationChanged(CellLocation paramCellLocation) {
            Logger.debug("com.fenmezo.platform.APIAgent", "PSL Entering onCellLocationChanged");
            try {
                // This sleeps 100 ms on the thread delivering the callback before forwarding, so
                // it delays any later telephony callbacks on that thread.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Logger.error("com.fenmezo.platform.APIAgent",e);
            }
            // With no UI handler the cell location change is dropped. Otherwise it goes out as
            // message 9 carrying the location as its object.
            if (APIAgent.getUiHandler(APIAgent.this) != null) {
                Message message = new Message();
                message.what = 9;
                message.obj = paramCellLocation;
                APIAgent.getUiHandler(APIAgent.this).sendMessage(message);

            }
        }
    }

    public class EmergencyAlertTask extends TimerTask {
        public EmergencyAlertTask() {}

        public void run() {
            Logger.debug("com.fenmezo.platform.APIAgent", "--- On EmergenceyAlertTimerTask Expired calling onEmergencyAlertTimerElapsed() ---");
            // Each expiry raises agentId by one before sending the wake message. The same step
            // appears in the location tasks.
            APIAgent.this.manageWakeLock2(0);
            CallState.getInstance().agentId += 1L;
            APIAgent.this.sendWakeMessage();
        }
    }

    public class LocationThresholdTask extends TimerTask {
        public LocationThresholdTask() {}

        public void run() {
            Logger.debug("com.fenmezo.platform.APIAgent", "--- On LocationThresholdTask Expired calling unRegisterLocationListner() ---");
            // When the threshold expires, the location updates are stopped after the wake lock
            // call and the agentId increment.
            APIAgent.this.manageWakeLock2(0);
            CallState.getInstance().agentId += 1L;
            APIAgent.this.stopLocationUpdates();
        }
    }

    public class UILocationUpdateTask extends TimerTask {
        public UILocationUpdateTask() {}

        public void run() {
            Logger.debug("com.fenmezo.platform.APIAgent", "--- On UILocationUpdateTask Expired calling onUILocationTimerElapsed() ---");
            APIAgent.this.sendUiLocationMessage();
        }
    }

    public class LocationUpdateTask extends TimerTask {
        public LocationUpdateTask() {}

        public void run() {
            Logger.debug("com.fenmezo.platform.APIAgent", "--- On LcationUpdateTask Expired calling onLocationTimerElapsed() ---");
            APIAgent.this.manageWakeLock2(0);
            // agentId is raised before the handler is notified, so the handler sees the new value.
            CallState.getInstance().agentId += 1L;
            APIAgent.this.notifyHandler();
        }
    }

}
