package obfuscated;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.view.KeyEvent;

import com.kn.jni.KN_EMERGENCY_ALERT_TYPE;
import com.fenmezo.platform.IDMValidationMgr;
import com.fenmezo.ui.receivers.AlertRepeateReceiver;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles PTT hard key intents and key events.
 */
public class PttHardKeyEventProcessor
{
    /**
     * Call-state singleton captured at construction; read for incoming and outgoing call state,
     * in-call status and background call mode.
     */
    public CallSettings callAgent;
    /**
     * Runtime singleton that supplies the floor controller, the call launcher and the PTT intent
     * handler, and stops a ringing alert.
     */
    public AppRuntime floorManager;
    /**
     * Source of isDeviceLocked; several branches re-read it directly instead of using the
     * screenLocked snapshot, so they ignore the app's own lock-screen flag.
     */
    public ConnectionState screenLock;
    public GlobalSettingsAgent settings;
    /**
     * Used only to fetch the calls service, whose history count must be non-zero before the
     * headset branches acquire the floor.
     */
    public ServiceLocator interfaceProvider;

    public final String tag = "com.fenmezo.ui.pttkeyhandler.PTTHardKeyEventProcessor";
    /**
     * Created lazily by getInstance; the two statics below are assigned in the same step, so they
     * stay null until getInstance has run once.
     */
    public static PttHardKeyEventProcessor instance = null;
    public static CallSettings callSettings = null;
    public static POCMisc pocMisc = null;

    /**
     * Index chosen on the sub display, or -1 for none. The flip handler writes it from the
     * EXTRA_PTT_SELECTED_INDEX extra, and handleCallFloor sends it as "index" in flip mode, with
     * -1 sent as an empty string.
     */
    public int selectedIndex = -1;

    /**
     * One worker thread, so flip-closed key events are handled one at a time in arrival order and
     * a down cannot overtake its matching up.
     */
    private final ExecutorService pttKeyExecutor = Executors.newSingleThreadExecutor();

    public DeviceFeatures appSettings;

    /**
     * Queried for background/foreground state and for the wired headset state when deciding
     * between foregrounding the app and taking the floor.
     */
    public AppContextHolder toneManager;

    /**
     * The action and key event are per-call snapshots. They come from the intent when one is
     * given, otherwise from the method arguments.
     */
    public String action = null;
    public KeyEvent keyEvent = null;
    /**
     * True when either the keyguard reports locked or the app's own lock screen is showing;
     * handleCallFloor receives it as its second argument on most paths.
     */
    public boolean screenLocked = false;
    public boolean pcActive = false;
    /**
     * Copied from IS_APP_VISIBLE, so despite the name it is true when the app is visible. Many
     * conditions below read it that way.
     */
    public boolean keyHandled = false;
    public Context context = null;
    /**
     * Kept across calls: a down sets it and an up clears it, so a later up can release a floor
     * that an earlier down took.
     */
    public boolean actionDown = false;
    /**
     * Holds the value from the most recent intent carrying the PTT_KEY_EVENT extra, or -1 if none
     * has arrived. A value of 0 forces key handling in the system-lock branch.
     */
    public int pttKeyEvent = -1;
    /**
     * Resolved once from the symbolic name; matched against incoming key codes alongside the fixed
     * PTT codes.
     */
    public final int userKeyCode = KeyEvent.keyCodeFromString("KEYCODE_USER");
    /**
     * getAppState returning -1 is the state the handlers log as "not initialized"; several
     * branches foreground the app instead of requesting the floor in that state.
     */
    public CallStateHolder appState;

    public DeviceCapabilities deviceFeatures;
    /**
     * Set only in the speed-dial path after a call is launched. While true, "ignoreMakeCall" is
     * not added and no floor-request notification is posted. The finally block of
     * handlePttHardKeyEvent clears it.
     */
    public boolean speedDialPending = false;

    /**
     * Instance initializers and field initializers, including the pttActions map and its fill
     * block, run before this body, so the map already holds its entries here.
     */
    public PttHardKeyEventProcessor()
    {
        context = APIAgent.getInstance().getContext();

        screenLock = ConnectionState.getInstance();
        settings = GlobalSettingsAgent.getInstance();

        appSettings = DeviceFeatures.getInstance();
        toneManager = AppContextHolder.getInstance();
        callAgent = CallSettings.getInstance();
        floorManager = AppRuntime.getInstance();
        appState = CallStateHolder.getInstance();
        deviceFeatures = DeviceCapabilities.getInstance();
        interfaceProvider = ServiceLocator.getInstance();


        // Adds one more recognized action to the set filled by the initializer block.
        pttActions.put("com.mcx.intent.action.CRITICAL_COMMUNICATION_CONTROL_KEY", "com.mcx.intent.action.CRITICAL_COMMUNICATION_CONTROL_KEY");
    }


    /**
     * Lazy singleton accessor. The static call-settings and misc references are captured only on
     * the first call that creates the instance.
     */
    public static PttHardKeyEventProcessor getInstance()
    {
        if (instance == null)
        {
            instance = new PttHardKeyEventProcessor();
            callSettings = CallSettings.getInstance();
            pocMisc = POCMisc.getInstance();
        }
        return instance;
    }

    /**
     * Lets the anonymous Runnable in the flip handler reach the static misc object.
     */
    public static POCMisc getPocMisc()
    {
        return pocMisc;
    }

    /**
     * Static forwarder used from the executor's Runnable, which passes the enclosing instance
     * explicitly.
     */
    public static void launchForeground(PttHardKeyEventProcessor processor, Context context)
    {
        processor.bringAppToForeground(context);
    }

    /**
     * Static forwarder so the flip handler's Runnable can call handleCallFloor on the enclosing
     * instance.
     */
    public static void requestCallFloor(PttHardKeyEventProcessor processor, boolean pttPress, boolean pttKeyForFlipClosedState)
    {
        processor.handleCallFloor(pttPress, pttKeyForFlipClosedState);
    }

    /**
     * Does nothing beyond logging if no navigator is registered, so callers that return right
     * after this may leave the key event unhandled.
     */
    @SuppressLint("WrongConstant")
    public final void bringAppToForeground(Context context)
    {
        Logger.info(tag, "-----------------Application in Backgroud Launching the app-------------");
        if (CallUiRegistry.CallUiHolder.getInstance().getNavigator() != null)
        {
            CallUiRegistry.CallUiHolder.getInstance().getNavigator().bringToForeground(context);
        }

    }

    /**
     * Used as a set: each key equals its value and only containsKey is ever read. Matching is
     * exact and case-sensitive, while later branches compare with equalsIgnoreCase, so an action
     * must match here exactly to reach them.
     */
    public HashMap<String, String> pttActions = new HashMap<String, String>();

    {
        // Fills the recognized-action set at construction; an action not listed here is dropped
        // after the per-event state has been recorded.
        pttActions.put("com.fenmezo.intent.action.PTT_BUTTON", "com.fenmezo.intent.action.PTT_BUTTON");
        pttActions.put("com.zalvidor.intent.action.ACTION_PTT_BUTTON_DOWN", "com.zalvidor.intent.action.ACTION_PTT_BUTTON_DOWN");
        pttActions.put("com.zalvidor.intent.action.ACTION_PTT_BUTTON_UP", "com.zalvidor.intent.action.ACTION_PTT_BUTTON_UP");
        pttActions.put("com.android.phone.kptt_key", "com.android.phone.kptt_key");
        pttActions.put("android.intent.action.PTT.down", "android.intent.action.PTT.down");
        pttActions.put("android.intent.action.PTT.up", "android.intent.action.PTT.up");
        pttActions.put("com.fenmezo.intent.action.EXTERNAL_FUNC1_KEY_BUTTON", "com.fenmezo.intent.action.EXTERNAL_FUNC1_KEY_BUTTON");
        pttActions.put("cn.ruggear.customkey.MyAction", "cn.ruggear.customkey.MyAction");
        pttActions.put("com.fenmezo.intent.action.KEYCODE_HEADSETHOOK_PTT", "com.fenmezo.intent.action.KEYCODE_HEADSETHOOK_PTT");
        pttActions.put("com.realwear.wearhf.intent.action.ACTION_BUTTON_PRESSED","com.realwear.wearhf.intent.action.ACTION_BUTTON_PRESSED");
    }


    /**
     * Entry point for one key event. When intent is non-null, its action and key event extra
     * replace the action and keyEvent arguments, which are then ignored. Any exception is logged
     * and swallowed, and the finally block always clears speedDialPending, so one event's
     * speed-dial state never leaks into the next.
     */
    public void handlePttHardKeyEvent(Context context, Intent intent, String action, KeyEvent keyEvent)
    {
        try
        {


            Logger.info(tag, "handlePTTHardKeyEvent entry");
            // Checked before any field is updated, so an ignored event leaves the previous event's
            // snapshot in place.
            if(shouldIgnoreIntent(intent)){
                return;
            }


            // Two sources of lock state are combined; either one being true counts as locked for
            // the branches that use this snapshot.
            screenLocked = screenLock.isDeviceLocked() || GlobalSettingsAgent.IS_LOCK_SCREEN_SHOWN;
            pcActive = pocMisc.isActiveCall();

            keyHandled = GlobalSettingsAgent.IS_APP_VISIBLE;

            if (intent != null)
            {
                this.action = intent.getAction();

                Logger.info(tag, "Action :=> " + this.action);

                // The key event is read from a device-specific extra name on devices where
                // isRealWearDevice is true, and from the standard EXTRA_KEY_EVENT everywhere else.
                if(deviceFeatures.isRealWearDevice()){
                    this.keyEvent = intent.getParcelableExtra("com.realwear.wearhf.intent.extra.EXTRA_KEY_EVENT");

                }else{
                    this.keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

                }

                if(intent.hasExtra("PTT_KEY_EVENT")) {
                    pttKeyEvent = intent.getIntExtra("PTT_KEY_EVENT", -1);
                    Logger.info("PTTKEY", "SMG PTT key intent Val of extra param::PTT_KEY_EVENT is:" + pttKeyEvent);
                } else {
                    Logger.info("PTTKEY", "SMG PTT key intent no extra param:PTT_KEY_EVENT");
                }

                // Both extras must be present. A type of -1 (also the default when the int is
                // absent) ends handling. For example, type 1 with URI "u" produces
                // [{"action":1,"data":{"teluri":"u","subsName":"","callScreen":"0"}}]. Type 2 uses
                // "id" and "groupName" instead. Any other type carries only "callScreen". A
                // JSONException here falls through to the outer catch. Otherwise processing
                // continues into the key-event logic below.
                if(intent.hasExtra("EXTRA_PTT_URI") && intent.hasExtra("EXTRA_PTT_TYPE"))
                {
                    String pttTelUri = intent.getStringExtra("EXTRA_PTT_URI");
                    int pttNwkType = intent.getIntExtra("EXTRA_PTT_TYPE", -1);
                    if(pttNwkType == -1) {
                        Logger.info(tag, "EXTRA_PTT_TYPE:"+pttNwkType+" is not valid");
                        return;
                    }
                    JSONObject object = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    JSONObject data = new JSONObject();

                    if(pttNwkType == 1) {
                        data.put("teluri", pttTelUri);
                        data.put("subsName", "");
                    } else if(pttNwkType == 2) {
                        data.put("id", pttTelUri);
                        data.put("groupName", "");
                    }
                    data.put("callScreen", "0");
                    object.put("action", pttNwkType);
                    object.put("data", data);
                    jsonArray.put(object);
                    Logger.info(tag, "Json data sent is "+jsonArray.toString(4));
                    // The pending copy is the array wrapped inside another array, while the
                    // handler receives only the first inner object.
                    GlobalSettingsAgent.setPendingPttIntentData(new JSONArray().put(jsonArray));
                    ((PttIntentHandler) floorManager.getPttIntentHandler()).handlePttIntent(jsonArray.getJSONObject(0));
                }
            }
            else
            {
                this.action = action;
                this.keyEvent = keyEvent;
            }

            // Defaults to 0, which equals KeyEvent.ACTION_DOWN. When no key event is present,
            // every later test for 0 treats the event as a press.
            int keyEventAction = 0;
            if (this.keyEvent != null)
            {
                keyEventAction = this.keyEvent.getAction();
                Logger.info(tag, "------------keyEvent.getAction() ----" + keyEventAction + "------------keyEvent.getKeyCode ----" + this.keyEvent.toString());
                // Down sets PTT_KEY_STATE to 0. Any other action sets it to 1, but only with
                // TRACK_PTT_KEY_STATE; devices that qualify only through isVailDevice update
                // actionDown and leave the key state alone.
                if (DeviceFeatures.TRACK_PTT_KEY_STATE || deviceFeatures.isVailDevice())
                {
                    if (keyEventAction == KeyEvent.ACTION_DOWN)
                    {
                        actionDown = true;
                        GlobalSettingsAgent.PTT_KEY_STATE = 0;
                    }
                    else
                    {
                        actionDown = false;
                        if(DeviceFeatures.TRACK_PTT_KEY_STATE) {
                            GlobalSettingsAgent.PTT_KEY_STATE = 1;
                        }
                    }
                }

            }

            // Unrecognized actions stop here, having updated only the snapshot fields and key
            // state above.
            if (isRecognizedAction(this.action))
            {
                GlobalSettingsAgent.IS_PTT_KEY_EVENT = true;
                boolean windowFocused = GlobalSettingsAgent.IS_WINDOW_FOCUSED;
                Logger.info(tag, "------PTT Key Action ------action " + this.action + " & IS_WINDOW_FOCUSED = " + windowFocused);
                ClientType clientType = GlobalSettingsAgent.getClientType();
                boolean isStandardClient = false;
                // Only these three client types count as standard; the key-mode gate below and the
                // foreground decision in the key-code branch depend on it.
                if (clientType == ClientType.ENUM_HANDSET_CLIENT || clientType == ClientType.ENUM_WIFI_ONLY_CLIENT || clientType == ClientType.ENUM_CROSS_CARRIER_CLIENT)
                {
                    isStandardClient = true;
                }
                // Handles the key mode set to NORMAL for a standard client. The condition needs
                // the feature flag, the app not visible, no active call, no call-to-alert and an
                // initialized app. In that case a repeating alert for an incoming or outgoing call
                // is stopped if the screen is locked, and the event continues only if a phone
                // number came with the intent.
                if (FeatureFlags.PTT_KEY_ACTION_SUPPORTED && isStandardClient && !keyHandled && !pcActive
                        && GlobalSettingsAgent.PTT_KEY_CURRENTMODE == PttKeyFeatureAction.ENUM_ACTION_NORMAL && !GlobalSettingsAgent.IS_CALL_TO_ALERT
                        && appState.getAppState() != -1)
                {
                    Logger.info(tag, "---Ignoring key pressed : Handling None button action----");
                    if (AlertRepeateReceiver.repeatCounter != 0
                            && (callAgent.getIncomingCallState() == 1
                            || callAgent.getOutgoingCallState() == 1))
                    {
                        if (screenLocked)
                        {
                            APIAgent.cancelAlertRepeat();
                            APIAgent.getInstance().stopAlertTone();
                            floorManager.stopAlert();
                        }
                    }
                    // The tel number extra is only read on devices that deliver it with the PTT key intent
                    String telUri = null;
                    if (deviceFeatures.supportsTelUriInPttIntent() || FeatureFlags.ADVANCED_PTT_KEY)
                        telUri = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");

                    // With no number, a press (action 0, including the default when no key event
                    // exists) plays tone 3 and returns, while a release returns silently.
                    if (telUri == null || telUri.equals(""))
                    {
                        Logger.info(tag, "---Touch device / Non touch with teluri null---");
                        if (keyEventAction == 0)
                        {
                            AppContextHolder.getInstance().playTone(3L);
                            Logger.info(tag, "ErrorTone played for OTC ACTION: NONE");
                        }
                        return;
                    }


                }


                // Devices matched by isLexL11Device or isLexL11eDevice skip this whole block and
                // are handled by handleLexPttIntent in the else branch at the end.
                if (!deviceFeatures.isLexL11Device()
                        && !deviceFeatures.isLexL11eDevice())
                {
                    String deviceModel = android.os.Build.MODEL;

                    // On this model string, a PTT.down while the app is not visible only marks the
                    // key pressed and foregrounds the app; no floor request is made.
                    if (deviceModel.contains("RG220") && this.action.equalsIgnoreCase("android.intent.action.PTT.down") && !keyHandled)
                    {
                        bringAppToForeground(this.context);
                        pocMisc.setPttKeyPressed(true);
                        return;
                    }

                    boolean availableGsmCall = POCMisc.getInstance().isDeviceOnGsmCall();

                    final String telUri = intent.getStringExtra(
                            "android.intent.extra.PHONE_NUMBER");
                    Logger.info(tag, "...Check for tel_num uri from ptt key intent...." + telUri);
                    // The flip-specific handling applies only when the intent carries no phone
                    // number extra.
                    if (FeatureFlags.FLIP_DEVICE && telUri == null)
                    {
                        Logger.info(tag, "IS_FLIP_OPENED : " + GlobalSettingsAgent.IS_FLIP_OPENED);
                        // Two cases go to the executor. The first is a headset-hook action that
                        // DeviceSpecificConfiguration classes as an outgoing call without a
                        // number. The second is flip mode with the flip closed and no GSM call,
                        // for any other action. The lock state is re-read here without the app
                        // lock-screen flag. The app is foregrounded only when not visible, not in
                        // a call and unlocked.
                        if ((DeviceSpecificConfiguration.isOutgoingCallWithoutNumber(intent, availableGsmCall)
                                && this.action.equalsIgnoreCase("com.fenmezo.intent.action.KEYCODE_HEADSETHOOK_PTT")) ||
                                (GlobalSettingsAgent.IS_FLIP_DEVICE_MODE && !GlobalSettingsAgent.IS_FLIP_OPENED && !availableGsmCall &&
                                        !this.action.equalsIgnoreCase("com.fenmezo.intent.action.KEYCODE_HEADSETHOOK_PTT")))
                        {
                            Logger.info(tag, "fetch the lock state");
                            screenLocked = screenLock.isDeviceLocked();

                            if (!keyHandled && !callAgent.isInCall())
                            {
                                if (!screenLocked)
                                {
                                    bringAppToForeground(this.context);
                                }
                            }
                            Logger.info(tag, "handleKyoceraNonTouchDevice");
                            // Hands the event to the single-thread executor and returns at once,
                            // so the outcome of the queued work cannot affect this call.
                            handleKyoceraNonTouchDevice(this.context, intent, screenLocked);
                            return;
                        }
                        // On these model strings, with the app initialized, the key press or
                        // release goes straight to the floor. The app is first foregrounded unless
                        // it is visible, the device is locked, background call mode is on or a PTT
                        // call is active.
                        if ((DeviceSpecificConfiguration
                                .getModel().contains("XP3900") ||
                                DeviceSpecificConfiguration.getModel()
                                        .equals("X320")) && appState.getAppState() != -1)
                        {
                            if (!keyHandled && !screenLock.isDeviceLocked() && !callAgent.getBackgroundCallMode() && !GlobalSettingsAgent.IS_PTT_CALL_ACTIVE)
                            {
                                bringAppToForeground(this.context);
                            }
                            handleCallFloor(this.keyEvent.getAction() == 0, screenLocked);
                            return;
                        }
                    }

                    Logger.info(tag, "isActionDown " + actionDown);
                    boolean hasNoGPIOKey = false;

                    boolean isInterOpDonorDevice = (settings.getActiveClientType() == ClientType.ENUM_INTER_OP_DONOR_RADIO);
                    boolean systemLockConnectedSettings = SettingsStore.getInstance().isSystemLockConnected();
                    // The system-lock gate. It applies when system lock is connected and any of
                    // these holds: no key event on devices that do not use intent-and-keycode
                    // handling; no key event outside the one package/model pair; the app visible,
                    // or a GSM call without background PTT, on devices that do not rely only on
                    // intent handling; or the client is an inter-op donor radio. Every path
                    // through it returns.
                    if (systemLockConnectedSettings && ((!DeviceSpecificConfiguration.isIntentAndKeyCodeBasedDevice() && this.keyEvent == null) ||
                            ((!context.getPackageName().equals("com.blink.ptt") ||
                                    (!deviceModel.contains("Nexus 5X") && !deviceModel.contains("SM-A515F"))) && this.keyEvent == null) ||
                            (!deviceFeatures.isPTTKeyIntentHandlingOnlyDevice() && keyHandled) ||
                            (!deviceFeatures.isPTTKeyIntentHandlingOnlyDevice() && availableGsmCall && !GlobalSettingsAgent.ALLOW_BACKGROUND_PTT) || isInterOpDonorDevice))
                    {

                        // Releases a floor taken by an earlier down when this event is an up, and
                        // clears the stored down state.
                        if (actionDown)
                        {
                            if (this.keyEvent != null && keyEventAction == 1)
                            {
                                actionDown = false;
                                handleCallFloor(false, screenLocked);
                            }
                        }

                        // Example: app visible, window not focused, a key event with action 0
                        // gives handleCallFloor(true, screenLocked). With no key event nothing is
                        // sent, even when pttKeyEvent is 0.
                        if (pttKeyEvent == 0 || (keyHandled && (!windowFocused || GlobalSettingsAgent.ALLOW_BACKGROUND_PTT))
                                || (keyHandled && (deviceFeatures.handlesPttInBackground() ||
                                this.action.equals("com.mcx.intent.action.CRITICAL_COMMUNICATION_CONTROL_KEY"))))
                        {

                            Logger.info(tag, "SMG PTT key intent received:KeyEvent is:" + keyEventAction);
                            if (this.keyEvent != null)
                            {
                                boolean isActionDown = (keyEventAction == 0);
                                handleCallFloor(isActionDown, screenLocked);
                            }
                            else
                            {
                                Logger.info(tag, "KeyEvent is NULL");
                            }

                        }
                        return;
                    }

                    // Devices where isVailDevice is true already updated actionDown at the top.
                    // Here other devices do so, and an absent key event leaves it unchanged
                    // because the default action 0 is not ACTION_UP.
                    if (!deviceFeatures.isVailDevice())
                    {
                        if (this.keyEvent != null && keyEventAction == KeyEvent.ACTION_DOWN)
                        {
                            actionDown = true;
                            Logger.log(Logger.LEVEL_KEY_EVENT, tag, Logger.CATEGORY_KEY_EVENT, "Set PTT Key Action_Down for Non Vail devices :=> " + this.keyEvent.getAction());
                        }
                        else if (keyEventAction == KeyEvent.ACTION_UP)
                        {
                            actionDown = false;
                        }
                    }

                    // Stays empty in this method and is used only as the "index" value in the
                    // flip-mode floor request.
                    String stringExtra = "";
                    int eventRepeatCnt = 0;

                    // Path for devices that deliver a phone number with the PTT intent, or when
                    // ADVANCED_PTT_KEY is set; an uninitialized app is brought forward first
                    // unless locked.
                    if (deviceFeatures.supportsTelUriInPttIntent() || FeatureFlags.ADVANCED_PTT_KEY)
                    {
                        if (appState.getAppState() == -1)
                        {
                            Logger.info(tag, "----Bring app to Foreground if application is not initialized---");
                            if (!screenLocked)
                            {
                                bringAppToForeground(this.context);
                            }
                        }
                        String telUriFromKey = intent.getStringExtra(
                                "android.intent.extra.PHONE_NUMBER");

                        Logger.info(tag, ".....Tel uri from ptt key intent...." + telUriFromKey + "------------keyEvent.getKeyCode() 1----" + this.keyEvent.getKeyCode());

                        eventRepeatCnt = this.keyEvent.getRepeatCount();
                        // A call is placed only for a non-empty number on the first down (repeat
                        // count 0), with no call in progress, and either no active PTT call or
                        // speed dial allowed during a call.
                        if ((telUriFromKey != null) && !telUriFromKey.equals("") && !GlobalSettingsAgent.isCallInProgress()
                                && (!GlobalSettingsAgent.IS_PTT_CALL_ACTIVE || POCMisc.getInstance().allowsSpeedDialDuringCall())
                                && (keyEventAction == 0) && (eventRepeatCnt == 0))
                        {
                            JSONArray jsonArray = null;
                            try
                            {
                                jsonArray = new JSONArray();
                                JSONObject parsedData = new JSONObject();
                                parsedData.put("telURI", telUriFromKey);
                                parsedData.put("isAddrBook", false);
                                parsedData.put("isPhoneScreenLocked", screenLocked);
                                // Key code 290 marks accessoryType 1; every other code gives 3.
                                if (this.keyEvent.getKeyCode() == 290)
                                    parsedData.put("accessoryType", 1);
                                else
                                    parsedData.put("accessoryType", 3);

                                jsonArray.put(parsedData);
                                Logger.info(tag, " JSON array data = " + jsonArray);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            // Concatenating with "" passes the array's JSON text, for example
                            // [{"telURI":"5","isAddrBook":false,"isPhoneScreenLocked":false,"accessoryType":3}].
                            floorManager.getCallLauncher().makeCall(jsonArray + "");

                            // Runs after the call is already placed, so the early returns below do
                            // not cancel it. Example: number "7" with capacity 10 sets
                            // speedDialPending and handling continues. "12" with capacity 10
                            // returns. A number of three or more characters returns through the
                            // else branch. A non-numeric short value fails to parse, leaves tel at
                            // 0, and passes when capacity is above 0.
                            if (FeatureFlags.ADVANCED_PTT_KEY && (settings.isSpeedDialEnabled()
                                    || deviceFeatures.isSpeedDialSupported())
                                    && telUriFromKey.length() < 3)
                            {
                                int tel = 0;
                                try
                                {
                                    tel = Integer.parseInt(telUriFromKey);
                                }
                                catch (Exception ex)
                                {
                                    Logger.info(tag, "---Error while parsing tel URI---");
                                }
                                if (tel < settings.getSpeedDialCapacity())
                                {
                                    speedDialPending = true;
                                }
                                else
                                {
                                    Logger.info(tag, "--- Returning as telURI is not within Speed dial capacity -----" + tel);
                                    return;
                                }
                            }
                            else
                            {
                                Logger.info(tag, "--- Returning as Speed dial feature is not enabled/Legacy/tel uri more than 3 digits-----");
                                return;
                            }

                        }
                        else if (!GlobalSettingsAgent.IS_PTT_CALL_ACTIVE)
                        {
                            if ((keyEventAction == 1) && (eventRepeatCnt == 0))
                            {
                                handleCallFloor(false, false);
                            }
                        }

                    }

                    // Applies to the custom-key action on devices where isRuggearDevice is true,
                    // when the app is visible but its window lacks focus.
                    if (deviceFeatures.isRuggearDevice() &&
                            this.action.equalsIgnoreCase("cn.ruggear.customkey.MyAction") && keyHandled
                            && !windowFocused)
                    {
                        // The press state comes from a boolean extra that defaults to false, so a
                        // missing extra is treated as a release.
                        if (deviceFeatures.hasCustomKeyDownExtra())
                        {
                            hasNoGPIOKey = intent.getBooleanExtra("CUSTOMKEYE_KEYCODE_IS_Down", false);
                            Logger.log(Logger.LEVEL_KEY_EVENT, tag, Logger.CATEGORY_KEY_EVENT, " ------------CUSTOMKEYE_KEYCODE_IS_Down ---------------" + hasNoGPIOKey);
                        }

                        Logger.info(tag, "Handling cn.ruggear.customkey.MyAction for RG devices");
                        pocMisc.setPttKeyPressed(true);
                        if (pcActive)
                        {
                            handleCallFloor(hasNoGPIOKey, screenLocked);
                        }
                        else if (!(screenLocked || GlobalSettingsAgent.IS_LOCK_SCREEN_SHOWN) || !AppContextHolder.getInstance().getWiredState()
                                .equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED))
                        {
                            pocMisc.setPttKeyPressed(true);
                            Logger.info(tag, " POCMisc.getInstance().isPKAModeSet() = " + pocMisc.isPkaModeSet());
                            // && binds tighter than ||, so this reads (feature flag and model
                            // string) or PKA mode.
                            if (FeatureFlags.PTT_KEY_ACTION_SUPPORTED && android.os.Build.MODEL.contains("IS520_1")
                                    || pocMisc.isPkaModeSet())
                            {
                                if (appState.getAppState() == -1 && !screenLocked)
                                {
                                    bringAppToForeground(this.context);
                                    return;
                                }
                                // A background app is foregrounded before the floor request unless
                                // its state is 2 or the screen is locked.
                                if ((appState.getAppState() != 2) && AppContextHolder.getInstance().isAppInBackground())
                                {
                                    if (!screenLocked)
                                        bringAppToForeground(this.context);
                                }
                                handleCallFloor(hasNoGPIOKey, screenLocked);
                            }

                        }
                        else
                        {
                            // Without call history there is no target, so the branch returns
                            // before building a request.
                            if (((CallHistoryService) interfaceProvider.getService(ServiceType.ENUM_CALLS_INTERFACE)).getHistoryCount() == 0)
                            {
                                Logger.info(tag, "---------mHeadSetPTTPressedReceiver -----------History is NULL");
                                return;
                            }

                            Logger.info(tag, "----------Inside acquireFloor()------");
                            JSONArray jsonArray = null;
                            try
                            {
                                jsonArray = new JSONArray();
                                JSONObject parsedData = new JSONObject();
                                // Always reports a locked screen and accessoryType 1.
                                // "ignoreMakeCall" is false when the flip is closed with the lock
                                // screen shown, and true on a down without pending speed dial when
                                // shouldIgnoreMakeCall agrees. Otherwise the key is omitted.
                                parsedData.put("isPhoneScreenLocked", true);
                                parsedData.put("accessoryType", 1);
                                if (!GlobalSettingsAgent.IS_FLIP_OPENED && GlobalSettingsAgent.IS_LOCK_SCREEN_SHOWN)
                                {
                                    parsedData.put("ignoreMakeCall", false);
                                }
                                else if (keyEventAction == 0 && !speedDialPending && GlobalSettingsAgent.shouldIgnoreMakeCall(screenLock.isDeviceLocked()))
                                {
                                    parsedData.put("ignoreMakeCall", true);
                                }
                                if (FeatureFlags.FLIP_DEVICE && GlobalSettingsAgent.IS_FLIP_DEVICE_MODE)
                                {
                                    parsedData.put("index", stringExtra);
                                }
                                jsonArray.put(parsedData);
                                Logger.info(tag, " JSON array data = " + jsonArray);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            Logger.log(Logger.LEVEL_FLOOR, Logger.TAG_FLOOR, Logger.CATEGORY_FLOOR, "CALLED acquireFloor");

                            // The floor-request notification is skipped while a speed-dial call
                            // from this event is pending.
                            if (!speedDialPending)
                            {
                                if (GlobalSettingsAgent.NOTIFY_FLOOR_REQUEST)
                                    FloorRequestNotifier.notifyFloorRequest(null);
                            }

                            // The floor is acquired whatever the key action, then the request is
                            // recorded and the app foregrounded.
                            floorManager.getFloorController().acquireFloor(jsonArray);
                            LastActionType lastActionStore = LastActionType.ENUM_UNKNOWN;
                            POCMisc.getInstance().onFloorRequested();
                            bringAppToForeground(this.context);
                        }
                    }
                    else
                    {
                        // Devices that route PTT through a wired headset. During an active call, a
                        // first down or first up maps to acquire or release, and repeats are
                        // ignored.
                        if (deviceFeatures.isWiredHeadsetPttDevice())
                        {
                            pocMisc.setPttKeyPressed(true);
                            eventRepeatCnt = this.keyEvent.getRepeatCount();

                            if (pcActive)
                            {
                                if ((keyEventAction == 0) && (eventRepeatCnt == 0))
                                {
                                    handleCallFloor(true, screenLocked);
                                }
                                else if ((keyEventAction == 1) && (eventRepeatCnt == 0))
                                {
                                    handleCallFloor(false, screenLocked);
                                }
                                return;
                            }
                            // Outside PKA mode, on devices that acquire directly, the request is
                            // built as in the branch above, but with an empty "index" and without
                            // the false "ignoreMakeCall" case.
                            if (!pocMisc.isPkaModeSet() && deviceFeatures.acquiresFloorDirectly())
                            {
                                if (((CallHistoryService) interfaceProvider.getService(ServiceType.ENUM_CALLS_INTERFACE)).getHistoryCount() == 0)
                                {
                                    Logger.info(tag, "---------mHeadSetPTTPressedReceiver -----------History is NULL");
                                    return;
                                }

                                Logger.info(tag, "----------Inside acquireFloor()------");
                                JSONArray jsonArray = null;
                                try
                                {
                                    jsonArray = new JSONArray();
                                    JSONObject parsedData = new JSONObject();
                                    parsedData.put("isPhoneScreenLocked", true);
                                    parsedData.put("accessoryType", 1);
                                    if (keyEventAction == 0 && !speedDialPending && GlobalSettingsAgent.shouldIgnoreMakeCall(screenLock.isDeviceLocked()))
                                    {
                                        parsedData.put("ignoreMakeCall", true);
                                    }
                                    if (FeatureFlags.FLIP_DEVICE && GlobalSettingsAgent.IS_FLIP_DEVICE_MODE)
                                    {
                                        parsedData.put("index", "");
                                    }
                                    jsonArray.put(parsedData);
                                    Logger.info(tag, " JSON array data = " + jsonArray);
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }

                                // Only the first down requests the floor here; ups and repeats
                                // fall through to foregrounding the app.
                                if ((keyEventAction == 0) && (eventRepeatCnt == 0))
                                {
                                    Logger.log(Logger.LEVEL_FLOOR, Logger.TAG_FLOOR, Logger.CATEGORY_FLOOR, "CALLED acquireFloor");

                                    if (!speedDialPending)
                                    {
                                        if (GlobalSettingsAgent.NOTIFY_FLOOR_REQUEST)
                                            FloorRequestNotifier.notifyFloorRequest(null);
                                    }
                                    AppRuntime.getInstance().getFloorController().acquireFloor(jsonArray);
                                    POCMisc.getInstance().onFloorRequested();
                                }
                                bringAppToForeground(this.context);
                                return;
                            }
                            // In PKA mode, or on devices that do not acquire directly, the event
                            // only foregrounds the app.
                            bringAppToForeground(this.context);
                            return;
                        }
                        if (((android.os.Build.MODEL.contains("Nexus 5X")
                                || android.os.Build.MODEL.contains("SM-A515F")) && context.getPackageName().equals("com.blink.ptt")))
                        {
                            Logger.info(tag, "------------PTT Key Action 2---------------");
                            // Both values are re-read here; the local screenLocked shadows the
                            // field for this block, and the call flag is only logged.
                            boolean isPCActive = POCMisc.getInstance().isActiveCall();
                            final boolean screenLocked = screenLock.isDeviceLocked();
                            Logger.info(tag, "---isPCActive---" + isPCActive);
                            if (this.action.equals("SEND_PTT_DOWN"))
                            {
                                handleCallFloor(true, screenLocked);
                            }
                            else if (this.action.equals("SEND_PTT_UP"))
                            {
                                handleCallFloor(false, screenLocked);
                            }
                            return;
                        }
                    }

                    if (this.keyEvent != null)
                    {
                        int keyCode = this.keyEvent.getKeyCode();
                        Logger.info(tag, "------------PTT Key code --------------" + keyCode);
                        // keyCodeFromString gives 0 for a name the platform does not know. When
                        // KEYCODE_PTT is known, its code is normalized to 228 so it matches the
                        // list below.
                        if (KeyEvent.keyCodeFromString("KEYCODE_PTT") != 0 && keyCode == KeyEvent.keyCodeFromString("KEYCODE_PTT"))
                        {
                            keyCode = 228;
                        }

                        // The key code must be one of the listed values or the custom user key,
                        // unless the action is the critical-communication key, which is accepted
                        // for any code.
                        if (keyCode == 228
                                || keyCode == KeyEvent.KEYCODE_CAMERA
                                || keyCode == 231
                                || keyCode == 181
                                || keyCode == 286
                                || keyCode == userKeyCode
                                || this.action.equalsIgnoreCase("com.mcx.intent.action.CRITICAL_COMMUNICATION_CONTROL_KEY"))
                        {

                            Logger.info(tag, "------------PTT Key Action 2---------------");
                            eventRepeatCnt = this.keyEvent.getRepeatCount();
                            // During an active call (on models without this string), the first
                            // down acquires and the first up releases. Auto-repeat events have a
                            // non-zero repeat count, so holding the key makes only one request.
                            if (pcActive && !Build.MODEL.contains("RG500"))
                            {
                                pocMisc.setPttKeyPressed(true);
                                if ((keyEventAction == KeyEvent.ACTION_DOWN) && (eventRepeatCnt == 0))
                                {
                                    Logger.log(Logger.LEVEL_KEY_EVENT, tag, Logger.CATEGORY_KEY_EVENT, " ------------PTT Key Down --------------0");
                                    handleCallFloor(true, screenLocked);
                                }
                                else if ((keyEventAction == KeyEvent.ACTION_UP) && (eventRepeatCnt == 0))
                                {
                                    handleCallFloor(false, screenLocked);
                                }
                            }
                            else
                            {
                                // Without an active call, only the first down starts anything;
                                // repeats are ignored.
                                if (keyEventAction == KeyEvent.ACTION_DOWN && (eventRepeatCnt == 0))
                                {
                                    Logger.log(Logger.LEVEL_KEY_EVENT, tag, Logger.CATEGORY_KEY_EVENT, " ------------PTT Key Action 3---------------0");
                                    pocMisc.setPttKeyPressed(true);

                                    boolean isNonDRXDevice = DeviceFeatures.getInstance().isNonDRXDevice();
                                    boolean isOtcReqForNonDrx = DeviceSpecificConfiguration.isOtcReqForNonDrx();

                                    Logger.info(tag, "PTT Key Action 3" +
                                            "\nisNonDRXDevice: " + isNonDRXDevice +
                                            "\nisOtcReqForNonDrx: " + isOtcReqForNonDrx +
                                            "\nisStandardClient: " + isStandardClient +
                                            "\nisPocAppOnForeground(): " + AppContextHolder.getInstance().isPocAppOnForeground() +
                                            "\nIS_PTT_CALL_ACTIVE: " + GlobalSettingsAgent.IS_PTT_CALL_ACTIVE +
                                            "\nisDeviceLock: " + screenLock.isDeviceLocked() +
                                            "\nOTC set to: " + GlobalSettingsAgent.PTT_KEY_CURRENTMODE +
                                            "\ngetBackgroundCallMode(): " + CallSettings.getInstance().getBackgroundCallMode());
                                    // For a standard client in the background, with no PTT call
                                    // and the device unlocked: LANDING_PAGE mode marks the app
                                    // foreground and moves it forward, NORMAL mode does nothing,
                                    // and any other mode moves it forward unless background call
                                    // mode is on.
                                    if ((isStandardClient) && (!AppContextHolder.getInstance().isPocAppOnForeground()))
                                    {
                                        if (!GlobalSettingsAgent.IS_PTT_CALL_ACTIVE && !screenLock.isDeviceLocked())
                                        {
                                            if (GlobalSettingsAgent.PTT_KEY_CURRENTMODE == PttKeyFeatureAction.ENUM_ACTION_LANDING_PAGE)
                                            {
                                                Logger.info(tag, "On BLE_PTT_KEY_DOWN moved the app to FG via bringAppToForeground");
                                                POCMisc.getInstance().setAppBgFgStatus(AppBgState.APP_STATE_FOREGROUND);
                                                CallUiRegistry.CallUiHolder.getInstance().getNavigator().moveToForeground(1);
                                            }
                                            else if (GlobalSettingsAgent.PTT_KEY_CURRENTMODE == PttKeyFeatureAction.ENUM_ACTION_NORMAL)
                                            {
                                                Logger.info(tag, "On BLE_PTT_KEY_DOWN Since OTC is EnumPTTKeyFeatureAction.ENUM_ACTION_NORMAL doing doing nothing....");
                                            }
                                            else if (!callSettings.getBackgroundCallMode())
                                            {
                                                Logger.info(tag, "On BLE_PTT_KEY_DOWN moved the app to FG via bringAppToForeground");
                                                CallUiRegistry.CallUiHolder.getInstance().getNavigator().moveToForeground(1);
                                            }
                                        }
                                    }
                                    // In PKA mode an uninitialized app on an unlocked device is
                                    // only brought forward. Otherwise the app is foregrounded when
                                    // in background and its state is neither 2 nor 5, and then the
                                    // floor is requested.
                                    if (pocMisc.isPkaModeSet())
                                    {
                                        if ((appState.getAppState() == -1) && !screenLocked)
                                        {
                                            bringAppToForeground(this.context);
                                            return;
                                        }
                                        if ((appState.getAppState() != 2)
                                                && (appState.getAppState() != 5)
                                                && toneManager.isAppInBackground())
                                        {
                                            if (!screenLocked)
                                                bringAppToForeground(this.context);
                                        }
                                        handleCallFloor(true, screenLocked);
                                    }
                                    else if (deviceFeatures.isPTTKeyIntentHandlingOnlyDevice()
                                            && toneManager.isPocAppOnForeground())
                                    {
                                        Logger.info(tag, "---------Iniate call for isPTTKeyIntentHandlingOnlyDevice()----------");
                                        handleCallFloor(true, screenLocked);
                                    }
                                    else
                                    {
                                        // Fallback: an unlocked device only foregrounds the app. A
                                        // locked one requests the floor only with a wired headset
                                        // connected, and otherwise the press does nothing.
                                        if (!screenLocked)
                                        {
                                            bringAppToForeground(this.context);
                                        }
                                        else if (toneManager.getWiredState()
                                                .equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED))
                                        {
                                            handleCallFloor(true, screenLocked);
                                        }
                                    }
                                }
                                else if ((keyEventAction == KeyEvent.ACTION_UP) && (eventRepeatCnt == 0))
                                {
                                    Logger.info(tag, "------------PTT Key Action 4---------------");
                                    // Releases on an up only in PKA mode; in other modes this path
                                    // never took the floor.
                                    if (pocMisc.isPkaModeSet())
                                    {
                                        handleCallFloor(false, this.screenLocked);
                                    }
                                }
                            }
                        }
                    }
                }
                else
                {
                    handleLexPttIntent();
                }
            }
        }

        catch (Exception ex)
        {
            Logger.error(tag, "Error!", ex.getMessage());
            ex.printStackTrace();
        }
        finally
        {
            // Clearing here covers both normal returns and exceptions.
            if (speedDialPending)
                speedDialPending = false;
        }
    }


    /**
     * Runs the flip-closed press on the executor thread. The third argument, carried as
     * isFlipOpened and then screenOff, is the lock state the caller passed. The press is sorted
     * into a numbered case that decides between floor requests, alert responses, history and
     * sub-display actions. Exceptions, including a missing key event or extras, are logged and the
     * press is dropped.
     */
    public final void handleKyoceraNonTouchDevice( Context context, Intent pttIntent, boolean screenLocked ) {
        pttKeyExecutor.execute(new Runnable()
        {
            @Override
            public void run() {
                // The thread is renamed on every run; with one worker thread this only sets the
                // same name again.
                Thread.currentThread().setName("handleKyoceraNonTouchDevice Thread");
                try
                {
                    final Intent intent = pttIntent;
                    final Context mContext = context;
                    boolean isFlipOpened = screenLocked;

                    KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    BaseBundle bundle = intent.getExtras();
                    // A missing extra resets the field to -1, so a selection from an earlier press
                    // does not carry over into the floor request.
                    if (bundle.containsKey("EXTRA_PTT_SELECTED_INDEX"))
                    {
                        selectedIndex = bundle.getInt("EXTRA_PTT_SELECTED_INDEX");
                    }
                    else
                    {
                        selectedIndex = -1;
                    }

                    final boolean screenOff = isFlipOpened;
                    int keyEventRepeatCont = keyEvent.getRepeatCount();
                    int eventAction = keyEvent.getAction();
                    // Current alert and app state are read once, so every case below sees the same
                    // snapshot.
                    AlertEntry entry = AlertQueue.getInstance().getCurrentAlert();
                    int appCallState = CallStateHolder.getInstance().getAppState();

                    SubLcdController subLcdManager = CallUiRegistry.CallUiHolder.getInstance().getSubLcdController();

                    String telData = null;

                    SubLcdController subLcdController = null;
                    if (subLcdManager != null)
                        subLcdController = CallUiRegistry.CallUiHolder.getInstance().getSubLcdController();

                    // Text selected on the sub display is read only when the sub display is
                    // enabled and its controller exists; otherwise it stays null.
                    if (!FeatureFlags.SUB_LCD_DISABLED && (subLcdController != null)) {
                        telData = subLcdController.getSelectedData();
                    }
                    boolean captureSelectedItemOnPttPress = DeviceFeatures.getInstance().captureSelectedItemOnPttPress();

                    // 1: floor request, 2: posted alert, 3: history, 4: call from sub LCD selection, 5: app initialized
                    int defaultTelListSize;
                    // With no PTT call and no emergency, a sub-display selection on a first press
                    // while state is 2 and screenOff is false gives case 4; anything else goes
                    // through the checks. With a PTT call or emergency, case 1 applies unless a
                    // selection exists and no emergency call is active, which gives case 4.
                    if (!GlobalSettingsAgent.IS_PTT_CALL_ACTIVE && !EmergencyCallsManager.emrgState) {
                        if (telData == null || telData.length() <= 0 || appCallState != 2 ||
                                screenOff || (eventAction != KeyEvent.ACTION_DOWN)) {
                            // Case 2 needs a current alert, state 2, incoming state not 1, and an
                            // alert pending.
                            if (entry != null && appCallState == 2 && CallSettings.getInstance().getIncomingCallState() != 1
                                    && GlobalSettingsAgent.IS_ALERT_PENDING) {
                                defaultTelListSize = 2;
                            } else if (ConnectionState.getInstance().isDeviceLocked() && eventAction == KeyEvent.ACTION_DOWN &&
                                    (!CallSettings.getInstance().isFlipClosedCallEnabled() || GlobalSettingsAgent.PTT_KEY_CURRENTMODE == PttKeyFeatureAction.ENUM_ACTION_NORMAL ||
                                            (GlobalSettingsAgent.PTT_KEY_CURRENTMODE == PttKeyFeatureAction.ENUM_ACTION_LANDING_PAGE && !FeatureFlags.SUB_LCD_SELECTION)))
                            {
                                if (!FeatureFlags.SUB_LCD_DISABLED)
                                {
                                    AppContextHolder.getInstance().playTone(3L);
                                    if (subLcdController != null) {
                                        subLcdController.showErrorIndication();
                                    }
                                }
                                return;
                            } else if (GlobalSettingsAgent.IS_SUB_LCD_DISPLAY_OFF && eventAction == KeyEvent.ACTION_DOWN &&
                                    (!CallSettings.getInstance().isFlipClosedCallEnabled() || GlobalSettingsAgent.PTT_KEY_CURRENTMODE == PttKeyFeatureAction.ENUM_ACTION_NORMAL ||
                                            (GlobalSettingsAgent.PTT_KEY_CURRENTMODE == PttKeyFeatureAction.ENUM_ACTION_LANDING_PAGE && !FeatureFlags.SUB_LCD_SELECTION))) {
                                Logger.info("[SUB-LCD]com.fenmezo.ui.pttkeyhandler.PTTHardKeyEventProcessor", "...Ignoring PTT key press for Sub LCD Display off...");
                                return;
                            } else if ((appCallState == 2) && (appCallState != 5) && GlobalSettingsAgent.IS_HISTORY_AVAILABLE && FeatureFlags.PTT_KEY_ACTION_SUPPORTED
                                    && ((GlobalSettingsAgent.PTT_KEY_CURRENTMODE != PttKeyFeatureAction.ENUM_ACTION_NORMAL &&
                                    GlobalSettingsAgent.PTT_KEY_CURRENTMODE != PttKeyFeatureAction.ENUM_ACTION_LANDING_PAGE) ||
                                    (FeatureFlags.SUB_LCD_SELECTION && (CallUiRegistry.CallUiHolder.getInstance().getSubLcdController() != null) &&
                                            CallUiRegistry.CallUiHolder.getInstance().getSubLcdController().getContactList().size() > 0 &&
                                            ((CallSettings.getInstance().isFlipClosedCallEnabled() && screenOff) || !screenOff) &&
                                            captureSelectedItemOnPttPress && GlobalSettingsAgent.getInstance().isSpeedDialEnabled()))) {
                                Logger.info("[SUB-LCD]com.fenmezo.ui.pttkeyhandler.PTTHardKeyEventProcessor", "...GlobalSettingsAgent.PTT_KEY_CURRENTMODE...." + GlobalSettingsAgent.PTT_KEY_CURRENTMODE);
                                defaultTelListSize = 1;
                            } else if ((appCallState == 2) && (appCallState != 5) && GlobalSettingsAgent.IS_HISTORY_AVAILABLE
                                    && (GlobalSettingsAgent.PTT_KEY_CURRENTMODE != PttKeyFeatureAction.ENUM_ACTION_NORMAL)) {
                                Logger.info(tag, "----------------History Notification ::---------------");
                                defaultTelListSize = 3;
                            } else if (appCallState == 2 && GlobalSettingsAgent.PTT_KEY_CURRENTMODE == PttKeyFeatureAction.ENUM_ACTION_NORMAL) {
                                Logger.info(tag, "Ignore PTT key press if OTC is set to None");
                                if (keyEvent.getAction() == 0) {
                                    AppContextHolder.getInstance().playTone(3L);
                                    Logger.info(tag, "ErrorTone played for OTC ACTION: NONE");
                                }
                                return;
                            } else if (PttHardKeyEventProcessor.getPocMisc()
                                    .isAppInitialized()) {
                                defaultTelListSize = 5;
                            } else {
                                defaultTelListSize = 0;
                            }
                        } else {
                            defaultTelListSize = 4;
                        }
                    }
                    else if (telData == null || telData.length() <= 0 || EmergencyCallsManager.emrgCallActive)
                    {
                        Logger.info("[SUB-LCD]com.fenmezo.ui.pttkeyhandler.PTTHardKeyEventProcessor", "...emergency call from sub lcd||PTT call active...");
                        defaultTelListSize = 1;
                    }
                    else
                    {
                        defaultTelListSize = 4;
                    }

                    // Case 1 maps the first down and first up to acquire and release.
                    if(defaultTelListSize == 1)
                    {
                        Logger.info("[SUB-LCD]com.fenmezo.ui.pttkeyhandler.PTTHardKeyEventProcessor", "...POC Call Active....");
                        if (eventAction == KeyEvent.ACTION_DOWN && keyEventRepeatCont == 0)
                        {
                            requestCallFloor(PttHardKeyEventProcessor.this, true, screenOff);
                        }
                        else if (eventAction == KeyEvent.ACTION_UP && keyEventRepeatCont == 0)
                        {
                            requestCallFloor(PttHardKeyEventProcessor.this, false, screenOff);
                        }
                    }
                    else if(defaultTelListSize == 2)
                    {
                        // Without call-to-alert, the alert is answered, as an emergency or a
                        // regular response depending on its type, for whatever key action arrived.
                        // The return skips the release block and the sub-display callback.
                        if(!GlobalSettingsAgent.IS_CALL_TO_ALERT)
                        {
                            if (AlertQueue.getInstance().getCurrentAlert().getAlertType() != AlertType.ENUM_ALERT_TYPE_EMERGENCY)
                            {
                                APIAgent.getInstance().respondToAlert();
                            }
                            else
                            {
                                // The current alert entry is cast to AlertRecord to read its
                                // emergency type, which swigToEnum converts to the native enum.
                                APIAgent.getInstance().respondToEmergencyAlert(KN_EMERGENCY_ALERT_TYPE.swigToEnum(((AlertRecord)entry).getEmergencyType()));
                            }
                            return;
                        }
                        else
                        {
                            // With call-to-alert set, a first down requests the floor and sets the
                            // sub-display flag, so the matching up is released by the block after
                            // the cases.
                            if (eventAction == KeyEvent.ACTION_DOWN && keyEventRepeatCont == 0)
                            {
                                Logger.info(tag, ".....Intiating PTT call to  Posted Alert....");
                                requestCallFloor(PttHardKeyEventProcessor.this, true, screenOff);
                                GlobalSettingsAgent.IS_CALL_INITIATED_FROM_SUB_LCD = true;

                            }
                        }
                    }

                    else if(defaultTelListSize == 3)
                    {
                        // With no selected index, a press shows the history notification (only
                        // outside emergency state, with the sub display enabled and present),
                        // foregrounds the app if needed and opens history.
                        if(selectedIndex == -1)
                        {
                            if (eventAction == KeyEvent.ACTION_DOWN && keyEventRepeatCont == 0)
                            {
                                if(!EmergencyCallsManager.emrgState)
                                    if (!FeatureFlags.SUB_LCD_DISABLED)
                                        if (subLcdController != null)
                                        {
                                            subLcdController.showHistoryNotification();
                                        }

                                if(!AppContextHolder.getInstance().isPocAppOnForeground())
                                {
                                    launchForeground(PttHardKeyEventProcessor.this, mContext);
                                }
                                AppRuntime.getInstance().getCallLauncher().showHistory();
                            }
                        }
                        else if(selectedIndex >= 0)
                        {
                            if (eventAction == KeyEvent.ACTION_DOWN && keyEventRepeatCont == 0)
                            {
                                Logger.info(tag, ".....Intiate PTT call to selected index ...." + selectedIndex);

                                if(eventAction == KeyEvent.ACTION_DOWN && keyEventRepeatCont == 0) {
                                    requestCallFloor(PttHardKeyEventProcessor.this, true, screenOff);
                                    GlobalSettingsAgent.IS_CALL_INITIATED_FROM_SUB_LCD = true;
                                }
                            }
                        }
                    }
                    else if(defaultTelListSize == 4)
                    {
                        // Case 4 asks the sub-display controller to place the call on the first
                        // down when the sub display is enabled.
                        if (eventAction == KeyEvent.ACTION_DOWN && keyEventRepeatCont == 0 && !FeatureFlags.SUB_LCD_DISABLED)
                        {
                            subLcdController.initiateCall(4);
                        }
                    }
                    else if(defaultTelListSize == 5 && !FeatureFlags.SUB_LCD_DISABLED && subLcdController != null)
                    {
                        subLcdController.onPttPressed();
                    }

                    // Releases only calls this handler started from the sub display. The flag is
                    // shared through GlobalSettingsAgent, so it survives until the next up arrives
                    // here.
                    if (GlobalSettingsAgent.IS_CALL_INITIATED_FROM_SUB_LCD)
                    {
                        if (eventAction == KeyEvent.ACTION_UP && keyEventRepeatCont == 0)
                        {
                            GlobalSettingsAgent.IS_CALL_INITIATED_FROM_SUB_LCD = false;
                            requestCallFloor(PttHardKeyEventProcessor.this, false, screenOff);
                        }
                    }

                    // Reports the chosen case to the sub display; the branches that returned early
                    // skip this.
                    if (!FeatureFlags.SUB_LCD_DISABLED && subLcdController != null)
                        subLcdController.onPttKeyHandled(defaultTelListSize);
                }
                catch (Exception ex)
                {
                    Logger.error(tag, "...Exception in handling PTT key in flip closed state...." + ex.toString());
                }
            }
        });
    }


    /**
     * Builds a one-element request and acquires the floor on press or releases it otherwise. The
     * second argument is the lock snapshot or the flip handler's flag. When true, an alert
     * repeating during an incoming or outgoing call (state 1) is stopped. The accessory type reads
     * the keyEvent field from the last handlePttHardKeyEvent call, not the flip handler's local
     * event.
     */
    public final void handleCallFloor(boolean pttPress, boolean pttKeyForFlipClosedState)
    {
        try
        {
            ConnectionState connectionState = ConnectionState.getInstance();
            AppRuntime appRuntime = AppRuntime.getInstance();
            CallSettings callSettings = CallSettings.getInstance();

            Logger.info(tag, "----------Inside handleCallFloor()----------Current call state---" + CallTypeResolver.getInstance().getCurrentState());

            JSONArray callArray = null;
            try
            {
                callArray = new JSONArray();
                JSONObject parsedData = new JSONObject();
                boolean callFromDeviceLockJson = connectionState.isDeviceLocked();
                if (!GlobalSettingsAgent.IS_FLIP_OPENED && CallUiRegistry.CallUiHolder.getInstance().getSubLcdController() != null
                        && CallUiRegistry.CallUiHolder.getInstance().getSubLcdController().isScreenOn())
                {
                    parsedData.put("isPhoneScreenLocked", connectionState.isDeviceLocked());
                }
                else
                {
                    parsedData.put("isPhoneScreenLocked", callFromDeviceLockJson);
                }
                // "ismakeCallToAlert" is sent only while the flip is closed.
                if (!GlobalSettingsAgent.IS_FLIP_OPENED)
                {
                    parsedData.put("ismakeCallToAlert", GlobalSettingsAgent.ACTION_SUB_SCREEN_OFF);
                    Logger.info(tag, "ACTION_SUB_SCREEN_OFF :--handleCallFloor():" + GlobalSettingsAgent.ACTION_SUB_SCREEN_OFF);
                }
                // Example: key code 290 on a model containing neither string gives accessoryType
                // 1; any other code, or either model, gives 3.
                if (keyEvent != null && keyEvent.getKeyCode() == 290
                        && !DeviceSpecificConfiguration.getModel().contains("EVOLVE") &&
                        !DeviceSpecificConfiguration.getModel().contains("MSLB-MKZ"))
                    parsedData.put("accessoryType", 1);
                else
                    parsedData.put("accessoryType", 3);

                // "ignoreMakeCall" is set only for presses, never while a speed-dial call is
                // pending, and only when shouldIgnoreMakeCall accepts the current lock state.
                if(pttPress && !speedDialPending && GlobalSettingsAgent.shouldIgnoreMakeCall(connectionState.isDeviceLocked()))
                {
                    parsedData.put("ignoreMakeCall", true);
                }

                if(FeatureFlags.FLIP_DEVICE)
                {
                    if(GlobalSettingsAgent.IS_FLIP_DEVICE_MODE)
                    {
                        // In flip mode, -1 is sent as an empty string and any other index as a
                        // number; outside flip mode "index" is omitted.
                        if(selectedIndex == -1)
                        {
                            parsedData.put("index", "");
                        }
                        else
                        {
                            parsedData.put("index", selectedIndex);
                        }
                    }
                }
                callArray.put(parsedData);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // Acquisition is posted to the current activity's UI thread, so it runs later. The
            // notification below is sent on the calling thread and can come first. Release happens
            // at once on the calling thread.
            if (pttPress)
            {
                final JSONArray callArray1 = callArray;
                APIAgent.getInstance().getCurrentActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (appRuntime.getFloorController() != null)
                            appRuntime.getFloorController().acquireFloor(callArray1);
                        POCMisc.getInstance().onFloorRequested();
                    }
                });

                if (!speedDialPending)
                {
                    if (GlobalSettingsAgent.NOTIFY_FLOOR_REQUEST)
                        FloorRequestNotifier.notifyFloorRequest(null);
                }
            }
            else
            {
                if (appRuntime.getFloorController() != null)
                    appRuntime.getFloorController().releaseFloor(callArray);
            }
            // Stops a repeating alert only when the caller flags a locked or flip-closed state and
            // a call is in state 1 in either direction.
            if ((AlertRepeateReceiver.repeatCounter != 0) && (callSettings.getIncomingCallState() == 1
                    || callSettings.getOutgoingCallState() == 1))
            {
                if (pttKeyForFlipClosedState)
                {
                    APIAgent.cancelAlertRepeat();
                    APIAgent.getInstance().stopAlertTone();
                    appRuntime.stopAlert();
                }
            }
        }
        catch (Exception ex)
        {
            // Failures are logged with no retry, so a failed press or release leaves the floor
            // state unchanged.
            Logger.error(tag, "Error in handlecallfloor", ex.getMessage());
        }
    }

    /*
      For MOTO_LEX_L11 || MOTO_LEX_L11e, IdmService is available but mission locker is not logged in
     */
    public final boolean shouldIgnoreIntent(Intent intent){
        // True when any one holds: the IDM service is available and isMissionLockerLoggedIn is
        // false; IGNORE_PTT_KEY is set; or the client is an MOC client. A true result drops the
        // event before any state changes.
        if((!CallSettings.isMissionLockerLoggedIn() && IDMValidationMgr.getInstance().isIdmServiceAvailable())
                || (GlobalSettingsAgent.IGNORE_PTT_KEY) || GlobalSettingsAgent.isMocClient() ){
            Logger.info(tag, "For MOTO_LEX_L11 || MOTO_LEX_L11e, IdmService is available but mission locker is not logged in  " +
                    "OR returning without handling OR returning without handling as this is MOC client");
            return true;
        }
        return false;

    }

    /**
     * The argument is an intent action, despite the parameter name. An action not in the map,
     * including null, gives false.
     */
    public final boolean isRecognizedAction(String telUri)
    {
        return pttActions.containsKey(telUri);
    }

    /**
     * Decision table for handleLexPttIntent when no call is active. In PKA mode, an uninitialized
     * app on an unlocked device is only foregrounded; otherwise the floor call is made. With the
     * app visible, unlocked only foregrounds and locked goes to the floor. Otherwise a press only
     * foregrounds and a release goes to the floor. Example: not PKA, app hidden, press gives
     * foreground only.
     */
    public final void handlePttFloor(boolean isActionDown, boolean isKeyHandled)
    {
        if (pocMisc.isPkaModeSet())
        {
            if (CallStateHolder.getInstance()
                    .getAppState() == -1)
            {
                if (!screenLocked)
                {
                    bringAppToForeground(context);
                }
                else
                {
                    handleCallFloor(isActionDown, screenLocked);
                }
            }
            else
            {
                handleCallFloor(isActionDown, screenLocked);
            }
        }
        else if (isKeyHandled)
        {
            if (!screenLocked)
            {
                bringAppToForeground(context);
            }
            else
            {
                handleCallFloor(isActionDown, screenLocked);
            }
        }
        else
        {
            if (isActionDown)
            {
                bringAppToForeground(context);
            }
            else
            {
                handleCallFloor(isActionDown, screenLocked);
            }
        }
    }

    /**
     * Maps the down and up actions to a press flag. Any other recognized action counts as a
     * release. Example: with PTT_BUTTON, unlocked and launch enabled, the activity is started.
     * Then, because the flag is false, the floor is released only if a call is active or PKA mode
     * is set.
     */
    public final void handleLexPttIntent()
    {
        boolean isLexPttDown = false;

        if (this.action.equalsIgnoreCase("com.zalvidor.intent.action.ACTION_PTT_BUTTON_DOWN"))
        {
            Logger.log(Logger.LEVEL_KEY_EVENT, tag, Logger.CATEGORY_KEY_EVENT, " --------------  LEX devices -------- PTTPressed");
            pocMisc.setPttKeyPressed(true);
            isLexPttDown = true;
        }
        else if (this.action.equalsIgnoreCase("com.zalvidor.intent.action.ACTION_PTT_BUTTON_UP"))
        {
            isLexPttDown = false;
        }
        else if (this.action.equalsIgnoreCase("com.fenmezo.intent.action.PTT_BUTTON")
                && !screenLocked && !FeatureFlags.LAUNCH_ON_PTT_DISABLED)
        {
            // The activity class comes from getAClass, and the two flags are combined bitwise.
            // Nothing starts when no navigator is registered.
            Intent intent = new Intent(context, GlobalSettingsAgent.getAClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            if (CallUiRegistry.CallUiHolder.getInstance().getNavigator() != null)
                CallUiRegistry.CallUiHolder.getInstance().getNavigator().startActivity(1, intent);
        }

        // A press with an active call goes straight to the floor; without one, handlePttFloor
        // decides between foregrounding and the floor.
        if (isLexPttDown)
        {
            if (pcActive)
            {
                handleCallFloor(isLexPttDown, screenLocked);
            }
            else
            {
                handlePttFloor(isLexPttDown, keyHandled);
            }
        }
        else
        {
            // A release reaches the floor only with an active call or in PKA mode; in any other
            // state it does nothing.
            if (pcActive)
            {
                handleCallFloor(isLexPttDown, screenLocked);
            }
            else if (pocMisc.isPkaModeSet())
            {
                handleCallFloor(isLexPttDown, screenLocked);
            }
        }
    }
}
