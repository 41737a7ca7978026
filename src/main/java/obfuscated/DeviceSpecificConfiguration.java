/*
 * Answers device-specific questions for a push-to-talk client, mostly by matching Build.MODEL
 * against fixed model strings, sometimes also Build.DEVICE, Build.MANUFACTURER, the SDK level, the
 * app package name or Bluetooth state. Many methods first check for a value from the LCMS server:
 * when FeatureFlags.lcmsPortingEnabled is on and LcmsDeviceSpecificConfiguration reports the
 * parameter as coming from the server, that value is returned and the model table is skipped. The
 * audio methods work as a set: stored profile numbers in CallSettings map to an audio mode, source
 * and stream, and applyAudioProfileSettings maps the device defaults back to a profile number. The
 * shared state is the cached tablet flag, the audio router created at class load, and the
 * FeatureFlags fields that the feature-disabling methods and getUiFeaturesAccessibility write. Two
 * builders, getDeviceConfigInfo and getUiFeaturesAccessibility, gather these answers into JSON
 * capability reports.
 */
package obfuscated;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.fenmezo.platform.LcmsDeviceSpecificConfiguration;
import com.zalvidor.waveoncloudptt.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSpecificConfiguration
{

    /**
     * Built by the static initialiser from APIAgent's context, so
     * APIAgent.getInstance().getContext() has to work the first time any member of this class is
     * used. In this class only getToneStreamType reads it, to see whether audio currently goes to
     * Bluetooth on SDK 34.
     */
    public static PocCallAudioRouting audioRouter = PocCallAudioRouting
            .getInstance(APIAgent.getInstance().getContext());

    /**
     * Cache for isTablet. Null means the tablet resource has not been read yet. The field is
     * public, so other code can set it or reset it to null to force a fresh read. isTablet also
     * overwrites it with TRUE on RealWear models.
     */
    public static Boolean tabletFlag = null;

    public static boolean isRealWearModeEnabled()
    {
        // A model containing T21G turns the mode on whatever the DeviceFeatures switch says, so on
        // T21G the switch cannot turn it off.
        return DeviceFeatures.realWearMode || getModel().contains("T21G");
    }

    public static boolean isSleepingLogicRequired()
    {
        // This is the first case of the pattern used all through the class. The LCMS server value
        // decides only when porting is enabled and the server actually sent this key
        // (isSlpLgcReq). Otherwise the model table below applies, here Nexus 6 and XT1585.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isSlpLgcReq")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isSlpLgcReq:" + LcmsDeviceSpecificConfiguration.getInstance().getIsSlpLgcReq());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsSlpLgcReq();
        }
        if (!getModel().contains("Nexus 6") && !getModel().contains("XT1585")) {
            return false;
        }
        Logger.log("DeviceSpecificConfiguration", "------- isSleepingLogicRequired returned true");
        return true;
    }

    public static boolean isLocaleActionRequired()
    {
        // Both conditions must hold: SDK 33 or newer, and a model containing SM-T577U. Below SDK
        // 33 the model is not checked at all.
        if (Build.VERSION.SDK_INT < 33) {
            return false;
        }
        if (getModel().contains("SM-T577U")) {
            Logger.log("ContentValues", "isLocaleActionReq: true");
            return true;
        }
        return false;
    }

    public static boolean isEulaUpdateSupported()
    {
        String model = Build.MODEL;
        // The exact opposite of isCoreModelDevice's three-model test. The result feeds the
        // isEulaUpdateSupported key built in getUiFeaturesAccessibility.
        return !model.contains("VanGogh") && !model.contains("sq80x") && !model.contains("toronto_sd7");
    }

    public static String getClockRate()
    {
        // The stored clock rate is read first and returned unchanged for any model not in the
        // list. An LCMS clockRate overrides it, and the listed models are pinned to "8000"
        // whatever is stored. getChannelCount uses the same ten models to force a channel count of
        // "1".
        String clockRate = CallSettings.getInstance().getClockRate();
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("clockRate")) {
            Logger.log("[Parameter from LCMS server:]",
                    "clockRate:" + LcmsDeviceSpecificConfiguration.getInstance().getClockRate());
            return LcmsDeviceSpecificConfiguration.getInstance().getClockRate();
        }
        if (!getModel().contains("RG310") && !getModel().contains("RG160") && !getModel().contains("E6782")
                && !getModel().contains("XP5700") && !getModel().contains("XP7700")
                && !getModel().contains("SGH-I547C") && !getModel().contains("SM-G531H")
                && !getModel().contains("SGH-I547") && !getModel().contains("XT1585")
                && !getModel().contains("SM-T377V")) {
            return clockRate;
        }
        return "8000";
    }

    public static boolean isImageCropNotSupportedDevice()
    {
        // LCMS key imagecropnotSuppDev wins when present. Otherwise only a model containing AX1030
        // reports image crop as unsupported.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("imagecropnotSuppDev")) {
            Logger.log("[Parameter from LCMS server:]",
                    "imagecropnotSuppDev:" + LcmsDeviceSpecificConfiguration.getInstance().getImagecropnotSuppDev());
            return LcmsDeviceSpecificConfiguration.getInstance().getImagecropnotSuppDev();
        }
        if (getModel().contains("AX1030")) {
            return true;
        }
        return false;
    }

    public static boolean isPttKeyIntentHandledInBgAndFg()
    {
        // Three models (UV350, N7002A, IS530) get PTT key intents handled in both background and
        // foreground. Every other model returns false without logging.
        if (!getModel().contains("UV350") && !getModel().contains("N7002A") && !getModel().contains("IS530")) {
            return false;
        }
        Logger.log("[DeviceSpecificConfiguration]", "Handle PTT Key Intent via Intent in background and foreground...");
        return true;
    }

    public static boolean isTouchScreenDevice()
    {
        String model = Build.MODEL;
        // sq80x and VanGogh count as touch-screen without asking the package manager. Any other
        // model needs the touchscreen system feature, and is still refused when it is a
        // touch-and-D-pad model or RG190. Example: a model containing RG310 reports a touchscreen
        // but gets false because isTouchAndDpadDevice matches it.
        if (!model.contains("sq80x") && !model.contains("VanGogh")) {
            if (AppContextHolder.getAppContext().getPackageManager().hasSystemFeature("android.hardware.touchscreen")) {
                if (!isTouchAndDpadDevice() && !getModel().contains("RG190")) {
                    Logger.log("[DeviceSpecificConfiguration]", "Touch-Screen Supported Device");
                    return true;
                }
                Logger.log("[DeviceSpecificConfiguration]",
                        "Touch-Screen NON Supported Device DEVICE_MODEL_BRAVO_KTPOWERTEL");
                return false;
            }
            Logger.log("[DeviceSpecificConfiguration]", "Hard Key Supported Device");
            return false;
        }
        Logger.log("[DeviceSpecificConfiguration]", "Touch-Screen Supported Device for Taurus");
        return true;
    }

    public static boolean isT21GDevice()
    {
        if (getModel().contains("T21G")) {
            return true;
        }
        return false;
    }

    /**
     * These are substring tests, so "R5" also matches models such as "UR5" and "Core-X5".
     * isGreenKeyCallSupported, by contrast, needs the model to equal "R5" exactly.
     */
    public static boolean isUv350OrRg230OrR5Device()
    {
        return getModel().contains("UV350") || getModel().contains("RG230") || getModel().contains("R5");
    }

    public static boolean isDefaultFeatureEnabled()
    {
        // Returns true on every device; no model or flag is consulted.
        return true;
    }

    public static boolean isXp5900FamilyDevice()
    {
        // The XP models match by substring, but X320 must equal the model exactly.
        return getModel().contains("XP5900") || getModel().contains("XP3900") || getModel().contains("XP5800")
                || getModel().equals("X320");
    }

    /**
     * Microphone unmute delay in ms for a tone. Examples: an M16 playing tone 9 gets 350. Another
     * model playing tone 9 with no LCMS delay gets 0. A LEX L10ig with the OCW_RSM_FENMEZO
     * accessory bonded gets 350 for any tone.
     */
    public static int getUnMuteMicDelay(int toneId)
    {
        // The starting delay comes from LCMS only for tones 9 and 40, and only when LCMS says a
        // sound-pool delay is required. Every other tone, and every case without LCMS porting,
        // starts at 0.
        int delay = FeatureFlags.lcmsPortingEnabled && (toneId == 9 || toneId == 40)
                && LcmsDeviceSpecificConfiguration.getInstance().getDelayreqdForSoundPoolTonePlay()
                ? LcmsDeviceSpecificConfiguration.getInstance().getUnMuteMicDelayForSoundPool() : 0;
        // 350 is kept only for a LEX L10ig that has the accessory bonded; every other device takes
        // the delay worked out above.
        int result = 350;
        if (toneId == 9 || toneId == 40) {
            String model = Build.MODEL;
            // For tones 9 and 40 these four models get 350 even if LCMS gave a different value,
            // because this assignment runs after the LCMS lookup.
            if (model.contains("M16") || model.contains("LEX L11a") || model.contains("EVOLVE")
                    || model.contains("LEX L11e")) {
                delay = 350;
            }
        }
        // Because of short-circuit evaluation, the Bluetooth bond scan in isConnectBtMotorolaRsm
        // runs only on a LEX L10ig.
        if (!Build.MODEL.contains("LEX L10ig") || !isConnectBtMotorolaRsm()) {
            result = delay;
        }
        Logger.log("[DeviceSpecificConfiguration]", "UnMute MicroPhoneDelay---" + result);
        return result;
    }

    public static boolean isVibratorSupported()
    {
        Vibrator vibrator = (Vibrator) AppContextHolder.getAppContext().getSystemService("vibrator");
        boolean isSupported;
        // MSLB-MKZ is forced to false without querying the Vibrator service. Other models report
        // what Vibrator.hasVibrator says.
        if (Build.MODEL.contains("MSLB-MKZ")) {
            isSupported = false;
        } else {
            isSupported = vibrator.hasVibrator();
        }
        Logger.log("DeviceSpecificConfiguration", "----isVibratorSupported()-----" + isSupported);
        return isSupported;
    }

    public static boolean isGreenKeyCallSupported()
    {
        // The model must equal "R5" exactly, so "UR5" gets false here.
        if (getModel().equals("R5")) {
            Logger.log("[DeviceSpecificConfiguration]", "isGreenKeyCallSupportedDevice = yes");
            return true;
        }
        return false;
    }

    public static boolean isCoreModelDevice()
    {
        String model = Build.MODEL;
        // The same three-model test appears in isCoreModelDeviceExt, isCoreModelMatch,
        // isModelVanGoghFamily, isCoreSeriesDevice and isCoreDevice, each with its own copy of the
        // list. Changing the set here does not change those methods.
        return model.contains("VanGogh") || model.contains("sq80x") || model.contains("toronto_sd7");
    }

    public static boolean is100SpeedDialOptionsRequired()
    {
        // A model containing RG190 gets 100 speed-dial options; all other models get false.
        if (getModel().contains("RG190")) {
            Logger.log("ContentValues", "is100SpeedDialOptionsReqd true...");
            return true;
        }
        return false;
    }

    public static long getPlayToneDelay(long toneId)
    {
        // The branches are checked in order. RG-tone-delay models get 200 ms for tones 9 and 40,
        // and RG220 or RG740 get 100 ms for tone 17. Most other models get a delay only for tone
        // 17, from getDefaultToneDelay. Nexus 6 and C6930 get 350 ms for tones 9, 40 and 17.
        // Example: SM-G977U playing tone 17 gets 750, and RG310 playing tone 17 gets 0.
        if (isRgToneDelayDevice()) {
            Logger.log("[DeviceSpecificConfiguration]", "---playToneTask 2-------" + toneId);
            if (toneId == 9L || toneId == 40L) {
                return 200L;
            }
            if ((getModel().contains("RG220") || getModel().contains("RG740")) && toneId == 17L) {
                return 100L;
            }
        } else if (!getModel().contains("Nexus 6") && !getModel().contains("C6930")) {
            if (toneId == 17L) {
                return getDefaultToneDelay();
            }
        } else if (toneId == 9L || toneId == 40L || toneId == 17L) {
            return 350L;
        }
        return 0L;
    }

    public static boolean isSQ80xOrVanGogh()
    {
        String model = Build.MODEL;
        // The same check as isSq80xOrVanGoghOnly, isVanGoghOrSq80x and the negations
        // isNotVanGoghOrSq80x and isNotSq80xOrVanGogh.
        return model.contains("sq80x") || model.contains("VanGogh");
    }

    public static boolean isRg310Or160Or740Or500Device()
    {
        // Matches by substring, so IS520_1 also matches longer model strings that contain it.
        return getModel().contains("RG310") || getModel().contains("RG160") || getModel().contains("RG740")
                || getModel().contains("RG500") || getModel().contains("DH-B310K") || getModel().contains("IS520_1");
    }

    public static int getE4620SpecificValue()
    {
        // Produces only two values: 1 for a model containing E4620 and 21 for every other model.
        if (getModel().contains("E4620")) {
            return 1;
        }
        return 21;
    }

    public static boolean isSoftVolumeSupported()
    {
        String model = Build.MODEL;
        boolean isSupported;
        // MSLB-MKZ matches by substring, but EVOLVE must equal the model exactly, so a longer
        // model string containing EVOLVE still reports soft volume as supported.
        if (!model.contains("MSLB-MKZ") && !model.equals("EVOLVE")) {
            isSupported = true;
        } else {
            isSupported = false;
        }
        Logger.log("DeviceSpecificConfiguration", "----isSoftVolumeSupported()-----" + isSupported);
        return isSupported;
    }

    public static boolean isCoreModelDeviceExt()
    {
        String model = Build.MODEL;
        return model.contains("VanGogh") || model.contains("sq80x") || model.contains("toronto_sd7");
    }

    public static boolean isNoActivePhoneCall()
    {
        // Only SM-G925V reads the telephony call state; any state other than 0 counts as an active
        // call. Every other model returns true without asking TelephonyManager.
        if (getModel().contains("SM-G925V")) {
            if (((TelephonyManager) AppContextHolder.getAppContext().getSystemService("phone")).getCallState() != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isClearAndNImgFileRequired()
    {
        // Without an LCMS value this matches BBB100-1 by substring, while isImageUriProviderDevice
        // needs the model to equal BBB100-1 exactly.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("clrAndNImgFile")) {
            Logger.log("[Parameter from LCMS server:]",
                    "clrAndNImgFile:" + LcmsDeviceSpecificConfiguration.getInstance().getClrAndNImgFile());
            return LcmsDeviceSpecificConfiguration.getInstance().getClrAndNImgFile();
        }
        if (Build.MODEL.contains("BBB100-1")) {
            return true;
        }
        return false;
    }

    public static boolean isG975uDevice()
    {
        if (getModel().contains("SM-G975U")) {
            return true;
        }
        return false;
    }

    public static boolean isVolumeChangeActionDevice()
    {
        // SM-G889F and SM-G888F must match exactly, but any model containing "Pixel" qualifies,
        // for example "Pixel 7 Pro".
        if (!getModel().equals("SM-G889F") && !getModel().equals("SM-G888F") && !getModel().contains("Pixel")) {
            return false;
        }
        Logger.log("[DeviceSpecificConfiguration]", "handleVolumeFromVolumeChangeAction = yes");
        return true;
    }

    public static boolean isTabletDevice(Context context)
    {
        // The context argument is not used. The answer comes from the cached isTablet flag,
        // including its RealWear override.
        return isTablet();
    }

    public static boolean isPttRockerIntentSupportedDevice()
    {
        // Mixes substring and exact tests. For example, toronto_sd7, sq80x, R5, XP9900, XP5900,
        // X800, RG880i and RG440 must equal the model, while the rest, plus every LEX L11 variant,
        // match as substrings.
        if (!isLexL11Device() && !getModel().contains("RG725") && !getModel().contains("PSM01E")
                && !getModel().contains("IQN 5000") && !getModel().contains("UR5") && !getModel().contains("EVOLVE")
                && !getModel().contains("RG760") && !getModel().equals("toronto_sd7") && !getModel().equals("sq80x")
                && !getModel().contains("MSLB-MKZ") && !getModel().equals("R5") && !getModel().contains("VanGogh")
                && !getModel().contains("RG750") && !getModel().contains("RG230") && !getModel().equals("XP9900")
                && !getModel().equals("XP5900") && !getModel().equals("X800") && !getModel().equals("RG880i")
                && !getModel().equals("RG440")) {
            return false;
        }
        Logger.log("DeviceSpecificConfiguration", "isPTTRockerIntentSupportedDevice is true");
        return true;
    }

    public static int getDefaultAudioMode()
    {
        // The LCMS defAudMode value wins. Otherwise a model in the list gets 2 and any other model
        // gets 3, using the mode numbering described on getAudioMode. getAudioMode falls back to
        // this method when no audio profile or engineering override applies.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("defAudMode")) {
            Logger.log("[Parameter from LCMS server:]",
                    "defAudMode:" + LcmsDeviceSpecificConfiguration.getInstance().getDefAudMode());
            return LcmsDeviceSpecificConfiguration.getInstance().getDefAudMode();
        }
        String model = Build.MODEL;
        // Some entries match by substring and some by exact equality (R5, UR5, Pixel 5,
        // toronto_sd7, SM-T227U, S62). So "Pixel 5a" is not caught by the "Pixel 5" entry, while
        // "Pixel 2 XL" is caught by its substring entry.
        if (!model.contains("VS980 4G") && !model.contains("Nexus 6") && !model.contains("SM-N900A")
                && !model.contains("Y360-U23") && !getModel().contains("SM-G891A") && !model.contains("H960")
                && !model.contains("LG-H850") && !model.contains("DH-B310K") && !getModel().contains("STV100-3")
                && !model.contains("STH100-1") && !model.contains("SM-G891A") && !model.contains("RG740")
                && !model.contains("XP5800") && !model.contains("XP3800") && !model.contains("XP8800")
                && !model.contains("XP5800") && !model.contains("XP3800") && !getModel().contains("SM-N915W8")
                && !getModel().contains("K88") && !getModel().contains("G011C") && !getModel().contains("Pixel 2 XL")
                && !getModel().contains("TC56") && !getModel().contains("TC57X") && !getModel().contains("SM-N960U")
                && !getModel().contains("SM-T377V") && !getModel().contains("SM-T377A") && !getModel().contains("S48c")
                && !getModel().contains("IS520_1") && !getModel().contains("UV350") && !getModel().contains("SM-A102U")
                && !getModel().contains("IS530") && !getModel().contains("TC57") && !getModel().equals("R5")
                && !getModel().equals("UR5") && !getModel().equals("Pixel 5") && !getModel().equals("toronto_sd7")
                && !getModel().equals("SM-T227U") && !getModel().equals("S62")) {
            Logger.log("[DeviceSpecificConfiguration]", "..Default Audio Mode..: 3");
            return 3;
        }
        Logger.log("[DeviceSpecificConfiguration]", "..Default Audio Mode..: 2");
        return 2;
    }

    public static boolean isImageUriProviderDevice()
    {
        // Needs the model to equal BBB100-1 exactly; isClearAndNImgFileRequired uses a substring
        // test for the same model.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("imgUrifrmFileProv")) {
            Logger.log("[Parameter from LCMS server:]",
                    "imgUrifrmFileProv:" + LcmsDeviceSpecificConfiguration.getInstance().getImgUrifrmFileProv());
            return LcmsDeviceSpecificConfiguration.getInstance().getImgUrifrmFileProv();
        }
        if (Build.MODEL.equals("BBB100-1")) {
            return true;
        }
        return false;
    }

    public static boolean isTc55Device()
    {
        if (Build.MODEL.contains("TC55")) {
            return true;
        }
        return false;
    }

    public static boolean isPttKeySupportedDevice(String deviceModel)
    {
        // The LCMS key isPTTKeySupDev decides for every model when present, and the deviceModel
        // argument is then only logged.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isPTTKeySupDev")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isPTTKeySupDev:" + LcmsDeviceSpecificConfiguration.getInstance().getIsPTTKeySupDev());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsPTTKeySupDev();
        }
        Logger.log("[DeviceSpecificConfiguration]", "isPTTKeySupportedDevice : " + deviceModel);
        // True when the model matches either of two long lists. The first list runs first; the
        // second is reached only when the first finds nothing. The method returns false only when
        // both lists miss.
        if (!deviceModel.contains("SGH-I547C") && !deviceModel.contains("SGH-I547") && !deviceModel.equals("TC58")
                && !deviceModel.contains("SM-G389F") && !deviceModel.equals("TC27") && !deviceModel.contains("RG220")
                && !deviceModel.contains("DH-B310K") && !deviceModel.contains("RG740") && !deviceModel.contains("RG720")
                && !deviceModel.contains("RG735") && !deviceModel.contains("C811") && !deviceModel.contains("E6782")
                && !deviceModel.contains("SM-G870A") && !deviceModel.contains("SM-G890A")
                && !deviceModel.contains("SM-G891A") && !deviceModel.contains("KC-S701")
                && !deviceModel.contains("E4710") && !deviceModel.contains("RG310") && !deviceModel.contains("RG160")
                && !deviceModel.contains("RG170") && !deviceModel.contains("RG360") && !deviceModel.contains("RG500")
                && !deviceModel.contains("RG930i") && !getModel().contains("E4610") && !getModel().contains("E4810")
                && !getModel().contains("E4811") && !getModel().contains("E4811NC") && !getModel().contains("E4620")) {
            String model = Build.MODEL;
            // Some tests here read Build.MODEL (through model or getModel) instead of the
            // deviceModel argument, for example XP8800, XP5800, ur7_msi, toronto_sd7, sq80x and
            // the LEX L11 check. For those models the argument does not matter. Nexus 5X and
            // SM-A515F count only when the app runs under one particular package name.
            if (!model.contains("XP8800") && !model.contains("XP5800") && !model.contains("XP3800")
                    && !model.contains("XP3900") && !model.contains("XP9900") && !deviceModel.contains("S50c")
                    && !deviceModel.contains("RG730") && !deviceModel.contains("E6810")
                    && !deviceModel.contains("E6820") && !deviceModel.contains("E6830")
                    && !deviceModel.contains("E6790") && !deviceModel.contains("Smart-Ex 01")
                    && !deviceModel.contains("FZ-X1") && !deviceModel.contains("LG-H700")
                    && !deviceModel.contains("E6833") && !deviceModel.contains("TC55") && !deviceModel.contains("TC75")
                    && !deviceModel.contains("TC56") && !deviceModel.contains("XP7700")
                    && !deviceModel.contains("E4750") && !deviceModel.contains("LEX L10ig")
                    && !deviceModel.contains("LEX F10") && !deviceModel.contains("E6560")
                    && !deviceModel.contains("SM-G870W") && !deviceModel.contains("SM-G390W")
                    && !deviceModel.contains("XP5700") && !deviceModel.contains("LEX L10i") && !isLexL11Device()
                    && !deviceModel.contains("LEX C10") && !deviceModel.contains("IS520_1")
                    && !deviceModel.contains("E6910") && !deviceModel.contains("S48c") && !deviceModel.contains("S31")
                    && !deviceModel.contains("CM17") && !deviceModel.contains("ur7_row") && !model.contains("ur7_msi")
                    && !deviceModel.contains("UV350") && !deviceModel.contains("RG230")
                    && !deviceModel.contains("E6920") && !deviceModel.contains("SM-G888F")
                    && !deviceModel.contains("M16") && !deviceModel.contains("RG725") && !deviceModel.contains("PSM01E")
                    && !deviceModel.contains("RG760") && !deviceModel.contains("RG650")
                    && !deviceModel.contains("SM-G889F") && !deviceModel.contains("SM-G889A")
                    && !deviceModel.contains("TC57") && !deviceModel.contains("TC77") && !deviceModel.contains("FZ-N1")
                    && !deviceModel.contains("IS530") && !deviceModel.contains("RG655")
                    && !deviceModel.contains("SM-G715U") && !deviceModel.contains("Smart-Ex02 ROW")
                    && !deviceModel.contains("EVOLVE") && !deviceModel.contains("E7110")
                    && !deviceModel.contains("E7200") && !deviceModel.contains("E4830") && !deviceModel.contains("UR5")
                    && !deviceModel.contains("SM-T577U") && !deviceModel.equals("R5")
                    && !deviceModel.contains("MSLB-MKZ") && !deviceModel.contains("S62")
                    && !deviceModel.contains("S22 FLIP") && !getModel().equals("toronto_sd7")
                    && !getModel().equals("sq80x") && !deviceModel.contains("C6930") && !deviceModel.contains("XP5900")
                    && !deviceModel.contains("Core-Z5") && !deviceModel.contains("Core-X5")
                    && !deviceModel.contains("SM-G715A") && !deviceModel.contains("SM-G736U")
                    && !deviceModel.contains("G736B") && !deviceModel.contains("Ex-Handy 10 ROW")
                    && !deviceModel.contains("TC26") && !deviceModel.contains("VanGogh")
                    && !deviceModel.contains("RG750") && !deviceModel.contains("T21G")
                    && (!deviceModel.contains("Nexus 5X") && !deviceModel.contains("SM-A515F")
                    || !AppContextHolder.getAppContext().getPackageName().equals("com.blink.ptt"))
                    && !deviceModel.equals("RG540") && !deviceModel.equals("IS540") && !deviceModel.equals("X800")
                    && !deviceModel.equals("H78XCT6RZ") && !deviceModel.equals("M78TFT6RZ")
                    && !deviceModel.contains("X320") && !deviceModel.equals("SM-X308U")
                    && !deviceModel.equals("TC52X") && !deviceModel.equals("RG190") && !deviceModel.equals("RG880i")
                    && !deviceModel.equals("RG440")) {
                // Reached only when the model is in neither list.
                return false;
            }
        }
        return true;
    }

    public static boolean isT21GVariant()
    {
        if (getModel().contains("T21G")) {
            return true;
        }
        return false;
    }

    public static boolean isLegacyDevice()
    {
        return false;
    }

    public static boolean isPlayServicesPtxSupported()
    {
        // The checker comes from the service locator under the geolocation interface. If it is
        // absent, the result stays false.
        PlayServicesChecker playServices = (PlayServicesChecker) ServiceLocator.getInstance()
                .getService(InterfaceType.ENUM_GEOLOCATION_INTERFACE);
        boolean isSupported = false;
        if (playServices != null) {
            Logger.log("[DeviceSpecificConfiguration]",
                    "[KN-PTX] CheckPlayServices available : " + playServices.checkPlayServices()
                    + "\tptxSupportForNonTouch:" + FeatureFlags.ptxSupportForNonTouch + "ptxSupported:"
                    + FeatureFlags.ptxSupported);
            // True only when the Play Services check fails and the ptxSupported flag is set. The
            // ptxSupportForNonTouch flag is only logged and does not affect the result.
            if (!playServices.checkPlayServices() && FeatureFlags.ptxSupported) {
                isSupported = true;
            }
        }
        return isSupported;
    }

    public static boolean isMediaPlayResetRequired()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isMedPlyRstReq")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isMedPlyRstReq:" + LcmsDeviceSpecificConfiguration.getInstance().getIsMedPlyRstReq());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsMedPlyRstReq();
        }
        String model = Build.MODEL;
        // Without an LCMS value, IS520_1 and RG720 are the only models that need the media player
        // reset.
        return model.contains("IS520_1") || model.contains("RG720");
    }

    public static boolean isE4620Device()
    {
        if (getModel().contains("E4620")) {
            return true;
        }
        return false;
    }

    public static boolean isRestrictedConfigEnabled()
    {
        // Reads configuration switch 11 from AppContextHolder; nothing device-specific is checked.
        if (AppContextHolder.getInstance().isConfigEnabled(11)) {
            return true;
        }
        return false;
    }

    public static boolean isLexL10OrC10Device()
    {
        return getModel().contains("LEX L10ig") || getModel().contains("LEX C10") || getModel().contains("LEX L10i");
    }

    public static boolean isNotVanGoghOrSq80x()
    {
        String model = Build.MODEL;
        return !model.contains("VanGogh") && !model.contains("sq80x");
    }

    public static boolean isSonicBtAccessory()
    {
        Logger.log("DeviceSpecificConfiguration",
                "isSonicBTAccessary GlobalSettingsAgent.btDeviceName()= " + GlobalSettingsAgent.btDeviceName);
        // Substring test on the global Bluetooth device name, so any accessory name that contains
        // this identifier counts.
        if (GlobalSettingsAgent.btDeviceName.contains("BTRSM1007638")) {
            return true;
        }
        return false;
    }

    public static boolean isE4710OrE4750Device()
    {
        return getModel().contains("E4710") || getModel().contains("E4750");
    }

    public static boolean isE6810Device()
    {
        if (getModel().contains("E6810")) {
            return true;
        }
        return false;
    }

    public static boolean isRg310Or160OrIs520Device()
    {
        return getModel().contains("RG310") || getModel().contains("RG160") || getModel().contains("IS520_1");
    }

    public static long getDefaultToneDelay()
    {
        // The fallback tone-17 delay used by getPlayToneDelay. Tests run in order: SM-G977U 750
        // ms, SM-A102U 200 ms, SM-N976V 500 ms, and 0 for any other model.
        if (getModel().contains("SM-G977U")) {
            return 750L;
        }
        if (getModel().contains("SM-A102U")) {
            return 200L;
        }
        if (getModel().contains("SM-N976V")) {
            return 500L;
        }
        return 0L;
    }

    public static boolean isCoreModelMatch()
    {
        String model = Build.MODEL;
        return model.contains("VanGogh") || model.contains("sq80x") || model.contains("toronto_sd7");
    }

    public static boolean isDeprecatedFeatureSupported()
    {
        return false;
    }

    public static boolean isRgOrXpDevice()
    {
        // The same test as isRgOrXpModel. X320 must equal the model exactly, while the other
        // entries are substrings.
        return getModel().contains("RG500") || getModel().contains("RG310") || getModel().contains("RG160")
                || getModel().contains("DH-B310K") || getModel().contains("XP5800") || getModel().contains("XP3800")
                || getModel().contains("XP3900") || getModel().contains("XP7700") || getModel().equals("X320");
    }

    public static boolean isFzX1Device()
    {
        // The LCMS key read here is stVceCallAudRoutThrdDisbSpkPhn. When the server sends it, its
        // value is returned even on models that are not FZ-X1.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("stVceCallAudRoutThrdDisbSpkPhn")) {
            Logger.log("[Parameter from LCMS server:]",
                    "stVceCallAudRoutThrdDisbSpkPhn:"
                    + LcmsDeviceSpecificConfiguration.getInstance().getStVceCallAudRoutThrdDisbSpkPhn());
            return LcmsDeviceSpecificConfiguration.getInstance().getStVceCallAudRoutThrdDisbSpkPhn();
        }
        if (getModel().contains("FZ-X1")) {
            return true;
        }
        return false;
    }

    public static int getCaptureVideoDelay()
    {
        // An LCMS value can change the delay. Without one, the result is 500 ms on every model.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("dtReqForCaptureVideo")) {
            Logger.log("[Parameter from LCMS server:]",
                    "dtReqForCaptureVideo:" + LcmsDeviceSpecificConfiguration.getInstance().getDtReqForCaptureVideo());
            return LcmsDeviceSpecificConfiguration.getInstance().getDtReqForCaptureVideo();
        }
        String model = Build.MODEL;
        if (!model.contains("SM-G888F")) {
            model.contains("SM-G950U");
        }
        Logger.log("[DeviceSpecificConfiguration]", "isDelayReqForCaptureVideo: 500");
        return 500;
    }

    public static boolean isLexL11Device()
    {
        String model = Build.MODEL;
        // Matches both spellings, with and without the space, so LEX L11a and LEX L11e are
        // included. Many PTT and audio checks in this class call it instead of listing LEX L11
        // themselves.
        return model.contains("LEX L11") || model.contains("LEXL11");
    }

    public static boolean isMotoE2OrS50c()
    {
        // The LCMS key is isTrsnGrpReq. When present, its value is returned and the model is not
        // consulted.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isTrsnGrpReq")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isTrsnGrpReq:" + LcmsDeviceSpecificConfiguration.getInstance().getIsTrsnGrpReq());
            if (LcmsDeviceSpecificConfiguration.getInstance().getIsTrsnGrpReq()) {
                return true;
            }
            return false;
        }
        String model = Build.MODEL;
        return model.contains("MotoE2") || model.contains("S50c");
    }

    public static boolean isFzX1VariantDevice()
    {
        // Both conditions are required: the model contains FZ-X1 and Build.DEVICE equals FZ-X1VUC
        // or FZ-X1VU exactly. Other FZ-X1 builds are handled as the non-variant case in
        // getPhoneType and getDeviceConfigInfo.
        return getModel().contains("FZ-X1") && (getDevice().equals("FZ-X1VUC") || getDevice().equals("FZ-X1VU"));
    }

    public static int getDefaultAudioSource()
    {
        // On SDK 33 and newer the LCMS value and the long model list below are not consulted. The
        // result is 7 (VOICE_COMMUNICATION), except Pixel 5 and RG880i, which get 1 (MIC).
        if (Build.VERSION.SDK_INT >= 33) {
            if (!getModel().contains("Pixel 5") && !getModel().contains("RG880i")) {
                Logger.log("ContentValues", "getDefaultAudioSource -> not of pixel 5, return VOICE_COMMUNICATION");
                return 7;
            }
            Logger.log("ContentValues", "getDefaultAudioSource -> pixel 5 and RG880i device, return MIC");
            return 1;
        }
        // On SDK levels below 33, an LCMS defAudSrc wins. Otherwise a model in the list gets 7 and
        // any other model gets 1.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("defAudSrc")) {
            Logger.log("[Parameter from LCMS server:]",
                    "defAudSrc:" + LcmsDeviceSpecificConfiguration.getInstance().getDefAudSrc());
            return LcmsDeviceSpecificConfiguration.getInstance().getDefAudSrc();
        }
        String model = Build.MODEL;
        // XP7700 counts as listed only when isPttPackage(9) is false. So an XP7700 under PTT
        // package 9 falls through to 1, and one under any other package gets 7.
        if (!model.contains("XT1080") && !model.contains("XT1030") && !model.contains("XT907")
                && !model.contains("E6782") && !model.contains("E6560") && !model.contains("E6560C")
                && (!getModel().contains("XP7700") || APIAgent.getInstance().isPttPackage(9))
                && !model.contains("E4710") && !isOneTouch4033Family() && !getModel().contains("E4610")
                && !getModel().contains("E4620") && !model.contains("XT1068") && !model.contains("AX570")
                && !getModel().contains("RG310") && !getModel().contains("RG160") && !model.contains("RG170")
                && !getModel().contains("H960") && !getModel().contains("LG-H850") && !getModel().contains("DH-B310K")
                && !getModel().contains("E6820") && !model.contains("E6790") && !getModel().contains("E6830")
                && !getModel().contains("E6833") && !getModel().contains("SM-G389F") && !getModel().contains("Nexus 6")
                && !getModel().contains("E6810") && !getModel().contains("E6910") && !getModel().contains("SM-N950U")
                && !getModel().contains("E4750") && !getModel().contains("SM-T378V") && !getModel().contains("SM-T377V")
                && !getModel().contains("SM-T377A") && !getModel().contains("Pixel 3")
                && !getModel().contains("Pixel 3 XL") && !getModel().contains("FZ-N1")
                && !getModel().equals("toronto_sd7") && !getModel().contains("Pixel 4") && !getModel().contains("CT40")
                && !getModel().contains("Pixel 6a") && !getModel().contains("Pixel 7")
                && !getModel().contains("Pixel 7 Pro") && !getModel().contains("E7200")
                && !getModel().contains("Nexus 5X") && !getModel().contains("SM-A515F") && !getModel().equals("TC27")
                && !getModel().equals("TC58") && !getModel().equals("RG540") && !getModel().equals("IS540")
                && !getModel().equals("TC52X")) {
            return 1;
        }
        return 7;
    }

    public static boolean isIntentAndKeyCodeBasedDevice()
    {
        String model = Build.MODEL;
        boolean isIntentAndKeyCode;
        // Both models must match exactly, so a longer model string containing SM-G715U returns
        // false.
        if (!model.equals("SM-G715U") && !model.equals("SM-G736U")) {
            isIntentAndKeyCode = false;
        } else {
            isIntentAndKeyCode = true;
        }
        Logger.log("[DeviceSpecificConfiguration]", "--isIntentAndKeyCodeBasedDevice " + isIntentAndKeyCode);
        return isIntentAndKeyCode;
    }

    public static boolean isPixel4OrXp9900()
    {
        // Exact equality on both names, so "Pixel 4 XL" and "Pixel 4a" do not match.
        return getModel().equals("Pixel 4") || getModel().equals("XP9900");
    }

    public static int getVoiceCallAudioRouteThreadDelay()
    {
        // LCMS dt_stVceCallAudRoutThrd wins. Otherwise every model gets 2000 ms except SM-G975U
        // and SM-G970U, which get 0.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("dt_stVceCallAudRoutThrd")) {
            Logger.log("[Parameter from LCMS server:]",
                    "dt_stVceCallAudRoutThrd:"
                    + LcmsDeviceSpecificConfiguration.getInstance().getDt_stVceCallAudRoutThrd());
            return LcmsDeviceSpecificConfiguration.getInstance().getDt_stVceCallAudRoutThrd();
        }
        if (isNotSmG975uOrG970u()) {
            return 2000;
        }
        return 0;
    }

    public static long getDelayAfterNetworkUp()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("dt_AftNwUp")) {
            Logger.log("[Parameter from LCMS server:]",
                    "dt_AftNwUp:" + LcmsDeviceSpecificConfiguration.getInstance().getDt_AftNwUp());
            return LcmsDeviceSpecificConfiguration.getInstance().getDt_AftNwUp();
        }
        // Without an LCMS value, XT1254, XT1585 and HTC6545LVW wait 1000 ms after the network
        // comes up; other models wait 0.
        if (!getModel().contains("XT1254") && !getModel().contains("XT1585") && !getModel().contains("HTC6545LVW")) {
            return 0L;
        }
        Logger.log("DeviceSpecificConfiguration", "------- isdelayNeededAfterNetworkUp returned true");
        return 1000L;
    }

    public static boolean isVoiceCallAudioRouteCheckRequired()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("chkVceCallAudRoutAmbtCallActiv")) {
            Logger.log("[Parameter from LCMS server:]",
                    "chkVceCallAudRoutAmbtCallActiv:"
                    + LcmsDeviceSpecificConfiguration.getInstance().getChkVceCallAudRoutAmbtCallActiv());
            return LcmsDeviceSpecificConfiguration.getInstance().getChkVceCallAudRoutAmbtCallActiv();
        }
        // SGH-I337 matches by substring, but XP8800 must equal the model exactly.
        String model = Build.MODEL;
        return model.contains("SGH-I337") || model.equals("XP8800");
    }

    public static boolean isNotXp3900Or5900Or9900Device()
    {
        // X320 is an exact test; the other four names are substrings.
        return !getModel().contains("XP3900") && !getModel().contains("XP5900") && !getModel().contains("XP9900")
                && !getModel().contains("RG750") && !getModel().equals("X320");
    }

    public static boolean isPlayInCallToneUsingSoundpool()
    {
        // Returns the inverse of isSoundpoolDisabledDevice, so an LCMS isPlayInCallTnSndPl value
        // of true turns sound-pool playback off.
        if (isSoundpoolDisabledDevice()) {
            Logger.log("DeviceSpecificConfiguration", "---isSoundpoolDisabledDevices() returing false for LEX devices---");
            return false;
        }
        Logger.log("DeviceSpecificConfiguration", "isPlayInCallToneUsingSoundpool is true");
        return true;
    }

    public static boolean isOneTouchCameraKey(int keyCode)
    {
        // Key code 27 is treated as the camera key only on the OneTouch 4033 family. On other
        // models that key code returns false.
        return isOneTouch4033Family() && keyCode == 27;
    }

    public static boolean isSq80xOrVanGoghOnly()
    {
        String model = Build.MODEL;
        return model.contains("VanGogh") || model.contains("sq80x");
    }

    public static boolean isHardwareAccelerationDevice()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isHwAcclDev")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isHwAcclDev:" + LcmsDeviceSpecificConfiguration.getInstance().getIsHwAcclDev());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsHwAcclDev();
        }
        // Without an LCMS value, every model gets hardware acceleration except those containing
        // TC55 or PTM9100.
        if (!getModel().contains("TC55") && !getModel().contains("PTM9100")) {
            getModel().contains("RG500");
            return true;
        }
        return false;
    }

    public static boolean isNotCoreOrT21GDevice()
    {
        String model = Build.MODEL;
        // The negation of the core-model test, widened by T21G, so RealWear T21G devices are also
        // excluded.
        return !model.contains("VanGogh") && !model.contains("sq80x") && !model.contains("toronto_sd7")
                && !model.contains("T21G");
    }

    public static boolean isIgnoreDevModSupported()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("reqIgnOpt")) {
            Logger.log("[Parameter from LCMS server:]",
                    "reqIgnOpt:" + LcmsDeviceSpecificConfiguration.getInstance().getReqIgnOpt());
            return LcmsDeviceSpecificConfiguration.getInstance().getReqIgnOpt();
        }
        // Without an LCMS value, every model supports the ignore option except a model containing
        // E4610.
        return !getModel().contains("E4610");
    }

    public static boolean isXp7700MusicTone(long toneId)
    {
        // Requires XP7700, and then either an active alert tone or tone 17 being played.
        return Build.MODEL.contains("XP7700") && (GlobalSettingsAgent.alertToneActive || toneId == 17L);
    }

    public static boolean isBrowserSupported()
    {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://"));
        ResolveInfo info = AppContextHolder.getAppContext().getPackageManager().resolveActivity(intent, 65536);
        if (info != null) {
            Logger.log("[DeviceSpecificConfiguration]",
                    "....Browser supported phone default browser: "
                    + info.loadLabel(AppContextHolder.getAppContext().getPackageManager()).toString());
            return true;
        }
        Logger.log("[DeviceSpecificConfiguration]", "....Browser not installed....");
        return false;
    }

    public static boolean isRg730Device()
    {
        if (getModel().contains("RG730")) {
            return true;
        }
        return false;
    }

    public static String getManufacturerName()
    {
        return Build.MANUFACTURER;
    }

    public static boolean isTabletModelSupported()
    {
        // The null check guards getModel; the three tablet models match by substring.
        if (getModel() == null) {
            return false;
        }
        return getModel().contains("SM-T217") || getModel().contains("SM-T337") || getModel().contains("SM-T707");
    }

    public static boolean isSmG889fDevice()
    {
        if (getModel().contains("SM-G889F")) {
            return true;
        }
        return false;
    }

    public static boolean isXp8800Device()
    {
        if (getModel().contains("XP8800")) {
            return true;
        }
        return false;
    }

    public static boolean isTaskOnCreateRequired()
    {
        // LCMS taskOnCret wins; otherwise only XT1585 requires the task work on create.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("taskOnCret")) {
            Logger.log("[Parameter from LCMS server:]",
                    "taskOnCret:" + LcmsDeviceSpecificConfiguration.getInstance().getTaskOnCret());
            return LcmsDeviceSpecificConfiguration.getInstance().getTaskOnCret();
        }
        if (getModel().contains("XT1585")) {
            return true;
        }
        return false;
    }

    public static boolean isXp7700OrXp3800Family()
    {
        return getModel().contains("XP7700") || getModel().contains("XP3800") || getModel().contains("XP3900")
                || getModel().contains("XP5800");
    }

    public static boolean isMp4FileSupported()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isMp4FileSupt")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isMp4FileSupt:" + LcmsDeviceSpecificConfiguration.getInstance().getIsMp4FileSupt());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsMp4FileSupt();
        }
        // Without an LCMS value, MP4 is supported unless the model is listed. E4610 and X320 must
        // equal the model exactly, while the others are substrings.
        if (!getModel().equals("E4610") && !getModel().contains("E4620") && !getModel().contains("E4710")
                && !getModel().contains("XP3800") && !getModel().contains("XP3900") && !getModel().equals("X320")
                && !getModel().contains("XP5800")) {
            getModel().contains("RG725");
            return true;
        }
        return false;
    }

    public static boolean isXp5800OrX320Family()
    {
        // Unlike isXp7700OrXp3800Family, X320 is a substring test here and XP5900 is included.
        return getModel().contains("XP5800") || getModel().contains("XP3800") || getModel().contains("XP3900")
                || getModel().contains("XP5900") || getModel().contains("X320");
    }

    public static boolean isPartialWakeLockRequiredAtVibrate()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isPrtWkLkReqAtVibr")) {
            Logger.log("[DeviceSpecificConfiguration]",
                    "Parameter from LCMS server: IsPrtWkLkReqAtVibr:"
                    + LcmsDeviceSpecificConfiguration.getInstance().getIsPrtWkLkReqAtVibr());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsPrtWkLkReqAtVibr();
        }
        // Without an LCMS value, E6560 and E4710 need a partial wake lock while vibrating.
        return Build.MODEL.contains("E6560") || getModel().contains("E4710");
    }

    public static int getDefaultAudioStream()
    {
        // LCMS defaultAudioStream wins. getAudioStream falls back to this method when no audio
        // profile or engineering override applies.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("defaultAudioStream")) {
            Logger.log("[Parameter from LCMS server:]",
                    "defaultAudioStream:" + LcmsDeviceSpecificConfiguration.getInstance().getDefaultAudioStream());
            return LcmsDeviceSpecificConfiguration.getInstance().getDefaultAudioStream();
        }
        String model = Build.MODEL;
        // The first test sends most models straight to 0. Only FZ-X1, E6790, RG230, SM-J320V, R5
        // and XP7700 under PTT package 9 go on to the second test.
        if (!model.contains("E6790") && !model.contains("FZ-X1")
                && (!APIAgent.getInstance().isPttPackage(9) || !getModel().contains("XP7700"))
                && !getModel().contains("SM-J320V") && !getModel().equals("R5") && !getModel().equals("RG230")) {
            Logger.log("[DeviceSpecificConfiguration]", " getDefaultAudioStream() returns STREAM_VOICE_CALL");
            return 0;
        }
        // A model gets 3 only if it also appears in this second list. That holds for FZ-X1,
        // SM-J320V, R5 and XP7700 under package 9. E6790 and RG230 pass the first test but end at
        // 0 here.
        if (!model.contains("SM-N900V") && !model.contains("VS980 4G") && !model.contains("FZ-X1")
                && !model.contains("SM-T217A") && !model.contains("SM-N900A") && !model.contains("SGH-I337")
                && !getModel().contains("SM-N920V") && !getModel().contains("RG310") && !getModel().contains("RG160")
                && !getModel().contains("DH-B310K") && !getModel().contains("SM-T377W")
                && !getModel().contains("SM-N920W8") && !getModel().contains("SM-G925V")
                && !getModel().contains("SM-G900V") && !getModel().contains("SM-G900A")
                && (!APIAgent.getInstance().isPttPackage(9) || !getModel().contains("XP7700"))
                && !getModel().contains("SM-T337A") && !getModel().contains("SM-J320V") && !getModel().equals("R5")) {
            Logger.log("[DeviceSpecificConfiguration]", " getDefaultAudioStream() 0");
            return 0;
        }
        return 3;
    }

    public static boolean isRgOrXpModel()
    {
        return getModel().contains("RG500") || getModel().contains("RG310") || getModel().contains("RG160")
                || getModel().contains("DH-B310K") || getModel().contains("XP5800") || getModel().contains("XP3800")
                || getModel().contains("XP3900") || getModel().contains("XP7700") || getModel().equals("X320");
    }

    public static boolean isLimitedFeatureDevice()
    {
        String model = Build.MODEL;
        // Mixes model and getModel(), which read the same Build.MODEL value. X320 must match
        // exactly; all other entries are substrings.
        return model.contains("E4710") || getModel().contains("E4620") || model.contains("XP3800")
                || model.contains("XP3900") || model.contains("ur7_row") || model.contains("ur7_msi")
                || model.contains("E4810") || model.contains("E4811") || model.contains("E4811NC")
                || model.contains("E4830") || model.contains("S22 FLIP") || model.equals("X320")
                || model.contains("E4610");
    }

    public static boolean isE4610OrE4810OrE4620Device()
    {
        return getModel().contains("E4610") || getModel().contains("E4810") || getModel().contains("E4620");
    }

    public static boolean isNotE4710Family()
    {
        // Returns false for any model containing one of the six names; all other models return
        // true.
        return !getModel().contains("E4710") && !getModel().contains("E4620") && !getModel().contains("XP5800")
                && !getModel().contains("E6910") && !getModel().contains("E6920") && !getModel().contains("H55TG");
    }

    public static boolean isClearFlagsRequired()
    {
        // Without an LCMS value, only SM-G925V and SM-G900V require the flags to be cleared.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isClearFlagsReq")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isClearFlagsReq:" + LcmsDeviceSpecificConfiguration.getInstance().getIsClearFlagsReq());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsClearFlagsReq();
        }
        return getModel().contains("SM-G925V") || getModel().contains("SM-G900V");
    }

    public static boolean isSetModeRequired()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isSetModeReq")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isSetModeReq:" + LcmsDeviceSpecificConfiguration.getInstance().getIsSetModeReq());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsSetModeReq();
        }
        String model = Build.MODEL;
        // Without an LCMS value, this defaults to true; only the five listed models skip setting
        // the mode.
        return !model.contains("SGH-I547C") && !model.contains("SGH-I547") && !model.contains("XP8800")
                && !model.contains("XP3800") && !model.contains("XP5800");
    }

    public static boolean isUv350Device()
    {
        if (getModel().contains("UV350")) {
            return true;
        }
        return false;
    }

    public static boolean isSmG970uDevice()
    {
        if (getModel().contains("SM-G970U")) {
            return true;
        }
        return false;
    }

    public static boolean isModelVanGoghFamily()
    {
        String model = Build.MODEL;
        return model.contains("VanGogh") || model.contains("sq80x") || model.contains("toronto_sd7");
    }

    public static boolean isRealWearDevice()
    {
        if (getModel().contains("T21G")) {
            return true;
        }
        return false;
    }

    public static String getImageCaptureAction()
    {
        // RG360 and RG930i use the secure image-capture action; all other models use the standard
        // IMAGE_CAPTURE action string.
        if (!getModel().contains("RG360") && !getModel().contains("RG930i")) {
            return "android.media.action.IMAGE_CAPTURE";
        }
        return "android.media.action.IMAGE_CAPTURE_SECURE";
    }

    public static boolean isBluetoothSettingSupported()
    {
        // Only MSLB-MKZ lacks the Bluetooth setting. The result also drives the
        // isBluetoothSettingSupported key in getUiFeaturesAccessibility.
        boolean isSupported = !Build.MODEL.contains("MSLB-MKZ");
        Logger.log("DeviceSpecificConfiguration", "----isDeviceSupportBluetoothSetting()-----" + isSupported);
        return isSupported;
    }

    public static long getMslbSpecificDelay()
    {
        // MSLB-MKZ waits 1100 ms and every other model waits 600 ms.
        if (Build.MODEL.contains("MSLB-MKZ")) {
            return 1100L;
        }
        return 600L;
    }

    public static boolean isBtAccessoryRockerKeySupported()
    {
        String accessoryName = GlobalSettingsAgent.getInstance().getBtAccessoryName();
        // A null accessory name gives false. Otherwise either identifier matching as a substring
        // enables rocker key support.
        if (accessoryName != null && (accessoryName.contains("SONIC-BTRSM") || accessoryName.contains("PMMN4127"))) {
            Logger.log("DeviceSpecificConfiguration", "isBtAccessoryRockerKeySupported => " + accessoryName);
            return true;
        }
        return false;
    }

    public static boolean isRg730Family()
    {
        return getModel().contains("RG730") || getModel().contains("RG720");
    }

    public static boolean isUv350OrRg360Device()
    {
        return getModel().contains("UV350") || getModel().contains("RG360");
    }

    public static boolean isNotSamsungManufacturer()
    {
        String manufacturer = Build.MANUFACTURER;
        // Only the all-capitals and all-lowercase spellings are tested, so a manufacturer string
        // in mixed case counts as not matching. isSamsungManufacturer uses the same two spellings.
        return !manufacturer.contains("SAMSUNG") && !manufacturer.contains("samsung");
    }

    public static Boolean isXp5900SpecialTone(long toneId)
    {
        // Requires the model to equal XP5900 exactly and the tone to be 82 or 84. The boxed result
        // is unboxed by the callers in getToneStreamType.
        if (getModel().equals("XP5900") && (toneId == 82L || toneId == 84L)) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public static boolean isFdsToBeDisabledForVzw()
    {
        // Returns false on every device, after logging.
        Logger.log("DeviceSpecificConfiguration", "------ isFDSToBeDisabledForVzW return False");
        return false;
    }

    public static boolean isResetAudioRouteDisableSpeaker()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("rstAudRtDisSpk")) {
            Logger.log("[Parameter from LCMS server:]",
                    "rstAudRtDisSpk:" + LcmsDeviceSpecificConfiguration.getInstance().getRstAudRtDisSpk());
            return LcmsDeviceSpecificConfiguration.getInstance().getRstAudRtDisSpk();
        }
        // Without an LCMS value, SCH-I545 and SM-G870A match by substring, while LEX F10 must
        // equal the model exactly.
        return Build.MODEL.contains("SCH-I545") || getModel().contains("SM-G870A") || getModel().equals("LEX F10");
    }

    public static boolean isDhDeviceFamily()
    {
        // Three DH-series model strings, all matched by substring.
        return getModel().contains("DH-A101B-SA") || getModel().contains("DH-B210B-SA")
                || getModel().contains("DH-B201B-SA");
    }

    public static boolean isMslbOrVanGogh()
    {
        String model = Build.MODEL;
        return model.contains("MSLB-MKZ") || model.contains("VanGogh");
    }

    public static boolean isNotCoreModelDevice()
    {
        String model = Build.MODEL;
        return !model.contains("VanGogh") && !model.contains("sq80x") && !model.contains("toronto_sd7");
    }

    public static boolean isSoundpoolDisabledDevice()
    {
        // A true result turns off in-call tone playback through the sound pool (see
        // isPlayInCallToneUsingSoundpool).
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isPlayInCallTnSndPl")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isPlayInCallTnSndPl:" + LcmsDeviceSpecificConfiguration.getInstance().getIsPlayInCallTnSndPl());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsPlayInCallTnSndPl();
        }
        // Without LCMS, the LEX L10/L11/C10 family returns true. So do sq80x, VanGogh and EVOLVE,
        // checked in the inner test. Any other model returns false.
        if (!getModel().contains("LEX L10ig") && !getModel().contains("LEX L10i") && !isLexL11Device()
                && !getModel().contains("LEX C10")) {
            if (!getModel().contains("sq80x") && !getModel().contains("VanGogh") && !getModel().contains("EVOLVE")) {
                return false;
            }
            Logger.log("DeviceSpecificConfiguration", "isPlayInCallToneUsingSoundpool is true");
            return true;
        }
        Logger.log("DeviceSpecificConfiguration", "isPlayInCallToneUsingSoundpool is true");
        return true;
    }

    public static long getAudioRouteDelay()
    {
        // The USB headset state is read at the start, but only the SM-G889F branch uses it.
        UsbAudioStates usbHeadsetState = AppContextHolder.getInstance().getUsbHeadsetState();
        // Each tier returns its delay at the first model match, so the order decides the result.
        // The first list gives 300 ms, the second 150 ms, XP9900 gives 50 ms, the fourth list 200
        // ms, E7110/E7200 give 400 ms and RG655 gives 450 ms. Example: "Pixel 2" hits the first
        // list and gets 300, while "Pixel 5" only matches the "Pixel" entry of the second list and
        // gets 150.
        if (!getModel().contains("RG220") && !getModel().contains("RG730") && !getModel().contains("DH-B310K")
                && !getModel().contains("RG740") && !getModel().contains("RG500") && !getModel().contains("E4610")
                && !getModel().contains("E4810") && !getModel().contains("STV100-3")
                && !getModel().contains("BBB100-1") && !getModel().contains("E6560") && !getModel().contains("XP7700")
                && !getModel().contains("Ex 01") && !getModel().contains("IS530") && !getModel().contains("E6820")
                && !getModel().contains("Pixel XL") && !getModel().contains("Pixel 2") && !getModel().contains("XP3800")
                && !getModel().contains("LG-V930") && !getModel().contains("SM-N960U")) {
            if (!getModel().contains("LG-H850") && !getModel().contains("XP5800") && !getModel().contains("XP8800")
                    && !getModel().contains("LM-V350") && !getModel().contains("E6910")
                    && !getModel().contains("E6920") && !getModel().contains("RG725")
                    && !getModel().contains("PSM01E") && !getModel().contains("RG760")
                    && !getModel().contains("RG650") && !Build.MODEL.contains("RG750")
                    && !getModel().contains("XP3900") && !getModel().contains("MSLB-MKZ")
                    && !getModel().contains("Pixel")) {
                if (getModel().contains("XP9900")) {
                    return 50L;
                }
                // "R5" here is a substring test, so any model containing R5 lands in this 200 ms
                // tier unless an earlier tier caught it.
                if (!getModel().contains("Nexus 6") && !getModel().contains("SM-G960U")
                        && !getModel().contains("TC56") && !getModel().contains("XT1585")
                        && !getModel().contains("IS520_1") && !getModel().contains("ur7_row")
                        && !getModel().contains("SM-A102U") && !getModel().contains("SM-N976V")
                        && !getModel().contains("TC57") && !getModel().contains("ur7_msi")
                        && !getModel().contains("UR5") && !getModel().contains("R5")
                        && !getModel().contains("Core-X5")) {
                    if (!getModel().contains("E7110") && !getModel().contains("E7200")) {
                        if (!getModel().contains("RG725") && !getModel().contains("RG650")
                                && !getModel().contains("RG760") && !getModel().contains("RG655")) {
                            // SM-G889F waits 300 ms only while a USB-C headset is connected. Any
                            // other model reaching this point gets 0.
                            if (getModel().contains("SM-G889F")
                                    && usbHeadsetState.equals(UsbAudioStates.ENUM_USB_HEADSET_CONNECTED)) {
                                Logger.log("[DeviceSpecificConfiguration]", "Inside ESN S9 and USB-C connected");
                                return 300L;
                            }
                            return 0L;
                        }
                        return 450L;
                    }
                    return 400L;
                }
                return 200L;
            }
            return 150L;
        }
        return 300L;
    }

    public static boolean isExHandyOrX800()
    {
        return getModel().contains("Ex-Handy 10 ROW") || getModel().contains("X800");
    }

    public static boolean isCoreSeriesDevice()
    {
        String model = Build.MODEL;
        return model.contains("VanGogh") || model.contains("sq80x") || model.contains("toronto_sd7");
    }

    public static boolean isSmG889fFeatureEnabled()
    {
        // Returns false on every model; the model lookup does not affect the result.
        getModel().contains("SM-G889F");
        return false;
    }

    public static void applyAudioProfileSettings()
    {
        // Does nothing unless audio profiles are supported as a feature.
        if (FeatureFlags.audioProfileSupported) {
            String storedProfile = CallSettings.getInstance().getAudioProfile();
            int audioMode = getDefaultAudioMode();
            int audioSource = getDefaultAudioSource();
            int audioStream = getDefaultAudioStream();
            // The updated flag is cleared before any work, whatever profile is stored.
            GlobalSettingsAgent.getInstance().audioProfileUpdated = false;
            // Only a stored profile of "0" is rewritten. The device's default mode, source and
            // stream are turned into the profile number whose triple getAudioMode, getAudioSource
            // and getAudioStream map back to them. Example: defaults 2/1/3 give profile "3". Any
            // unmatched triple, such as 2/7/0, stores "0".
            if (storedProfile != null && storedProfile.equals("0")) {
                Logger.log("[DeviceSpecificConfiguration]", "Stored AudioProfil value" + storedProfile);
                if (audioMode == 3 && audioSource == 1 && audioStream == 0) {
                    CallSettings.getInstance().setAudioProfile("0");
                } else if (audioMode == 3 && audioSource == 7 && audioStream == 0) {
                    CallSettings.getInstance().setAudioProfile("1");
                } else if (audioMode == 2 && audioSource == 1 && audioStream == 0) {
                    CallSettings.getInstance().setAudioProfile("2");
                } else if (audioMode == 2 && audioSource == 1 && audioStream == 3) {
                    CallSettings.getInstance().setAudioProfile("3");
                } else if (audioMode == 3 && audioSource == 1 && audioStream == 3) {
                    CallSettings.getInstance().setAudioProfile("4");
                } else {
                    CallSettings.getInstance().setAudioProfile("0");
                }
            }
            // Applied whenever profiles are supported, whether or not the profile was rewritten
            // above.
            SettingsController.getInstance().applyAudioSettings();
            // The server-provided settings array is applied after the local audio settings, so its
            // entries are applied last.
            if (FeatureFlags.lcmsPortingEnabled) {
                Logger.log("[DeviceSpecificConfiguration]", "PortingViaLCMS  settings data  entry");
                JSONArray settings = CallSettings.getInstance().getLcmsSettingsData();
                Logger.log("[DeviceSpecificConfiguration]", "PortingViaLCMS  settings data  exit");
                SettingsController.getInstance().getLcmsSettings().apply(settings);
            }
        }
    }

    public static boolean isSmG900vDevice()
    {
        if (getModel().contains("SM-G900V")) {
            return true;
        }
        return false;
    }

    public static String getModel()
    {
        // Both getModel() and direct Build.MODEL reads appear in this class; they return the same
        // value.
        return Build.MODEL;
    }

    public static boolean isPrivacyModeSupported()
    {
        boolean isSupported;
        // MSLB-MKZ and RG190 lack privacy mode. getDeviceConfigInfo also uses this result to veto
        // an LCMS privacy value.
        if (!Build.MODEL.contains("MSLB-MKZ") && !getModel().contains("RG190")) {
            isSupported = true;
        } else {
            isSupported = false;
        }
        Logger.log("DeviceSpecificConfiguration", "----isDeviceSupportPrivacyMode()-----" + isSupported);
        return isSupported;
    }

    public static boolean isNotE4710()
    {
        return !getModel().contains("E4710");
    }

    public static int getAudioChannelApiCallSequence()
    {
        // LCMS audChannelApiCallSeq wins. Otherwise the FZ-X1 variant gets sequence 1001 and every
        // other device gets 1002.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("audChannelApiCallSeq")) {
            Logger.log("[Parameter from LCMS server:]",
                    "audChannelApiCallSeq:" + LcmsDeviceSpecificConfiguration.getInstance().getAudChannelApiCallSeq());
            return LcmsDeviceSpecificConfiguration.getInstance().getAudChannelApiCallSeq();
        }
        return isFzX1VariantDevice() ? 1001 : 1002;
    }

    public static boolean isSmF700uDevice()
    {
        if (getModel().contains("SM-F700U")) {
            return true;
        }
        return false;
    }

    public static boolean isE4810OrE4830Device()
    {
        return getModel().contains("E4810") || getModel().contains("E4830");
    }

    public static boolean isNativeVolumeLevelRequired()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("naiveVolLevelReq")) {
            Logger.log("[Parameter from LCMS server:]",
                    "naiveVolLevelReq:" + LcmsDeviceSpecificConfiguration.getInstance().getNaiveVolLevelReq());
            return LcmsDeviceSpecificConfiguration.getInstance().getNaiveVolLevelReq();
        }
        // Without an LCMS value, the E4710/E4610/E4620 group and the second list return true; all
        // other models return false. X320 must equal the model exactly.
        if (!getModel().contains("E4710") && !getModel().contains("E4610") && !getModel().contains("E4620")) {
            String model = Build.MODEL;
            if (!model.contains("XP5800") && !model.contains("XP3800") && !model.contains("XP3900")
                    && !getModel().contains("E4750") && !getModel().contains("E4810") && !getModel().contains("sq80x")
                    && !getModel().contains("toronto_sd7") && !getModel().contains("VanGogh")
                    && !getModel().equals("X320")) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAttSamsungDevice()
    {
        // Three model strings, matched by substring.
        return getModel().contains("SM-N910A") || getModel().contains("SGH-I337") || getModel().contains("SM-G900A");
    }

    public static boolean isBtRoutingToBePrioritized()
    {
        Logger.log("[DeviceSpecificConfiguration]", "----------------isBtRoutingToBePrioritize--------------");
        // Only MSLB-MKZ and XP3900 prioritise Bluetooth routing.
        if (!getModel().contains("MSLB-MKZ") && !getModel().contains("XP3900")) {
            return false;
        }
        Logger.log("[DeviceSpecificConfiguration]", "----------------isBtRoutingToBePrioritize--------true-------");
        return true;
    }

    public static boolean isRgSupportedDevice()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isRGSupDev")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isRGSupDev:" + LcmsDeviceSpecificConfiguration.getInstance().getIsRGSupDev());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsRGSupDev();
        }
        String model = Build.MODEL;
        // Without an LCMS value, six model substrings make up the set.
        return model.contains("RG500") || model.contains("RG310") || model.contains("RG160")
                || model.contains("RG170") || model.contains("RG740") || model.contains("IS520_1");
    }

    public static boolean isUv350OrM78Device()
    {
        return getModel().contains("UV350") || getModel().contains("M78TFT6RZ");
    }

    public static boolean isTablet()
    {
        // The tablet resource is read once and kept in tabletFlag. Later calls reuse the cached
        // value.
        if (tabletFlag == null) {
            tabletFlag = AppContextHolder.getAppContext().getResources().getBoolean(R.bool.isTablet);
            Logger.log("[DeviceSpecificConfiguration]", "isTablet : " + tabletFlag);
        }
        // This runs on every call, after the cache is filled, so a RealWear T21G is always
        // reported as a tablet whatever the resource says.
        if (isRealWearDevice()) {
            tabletFlag = Boolean.TRUE;
            Logger.log("ContentValues", "isTablet = true for Realwear device");
        }
        return tabletFlag;
    }

    public static boolean isDelayRequiredToCancelVideoRecording()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("delReqToCanVidRec")) {
            Logger.log("[Parameter from LCMS server:]",
                    "delReqToCanVidRec:" + LcmsDeviceSpecificConfiguration.getInstance().getDelReqToCanVidRec());
            return LcmsDeviceSpecificConfiguration.getInstance().getDelReqToCanVidRec();
        }
        // Without an LCMS value, any model containing "Pixel" is included, alongside six
        // Samsung-series model strings matched by substring.
        return getModel().contains("SM-G965U") || getModel().contains("SM-G960U") || getModel().contains("SM-G975U")
                || getModel().contains("SM-G973U") || getModel().contains("SM-G970U")
                || getModel().contains("SM-G889A") || getModel().contains("Pixel");
    }

    public static boolean isFeatureNotReqdForRg190Device()
    {
        Logger.log("ContentValues", "isFeatureNotReqdForRg190Device entry...");
        // The log line runs on every call; the answer is just whether the model contains RG190.
        return getModel().contains("RG190");
    }

    public static void disableSmartPhoneUnsupportedFeatures()
    {
        // Puts the global FeatureFlags into smartphone mode;
        // disableFeaturePhoneUnsupportedFeatures sets the opposite mode. Whichever method runs
        // last decides the mode flags.
        FeatureFlags.nativeDialerSpeedDialEnabled = false;
        FeatureFlags.languageSupport = false;
        FeatureFlags.nonTouchSpeedDial = false;
        FeatureFlags.smartPhoneMode = true;
        FeatureFlags.featurePhoneMode = false;
        // Core models (sq80x, toronto_sd7, VanGogh) also lose the volume slider, which
        // getUiFeaturesAccessibility later reports.
        if (getModel().contains("sq80x") || getModel().contains("toronto_sd7") || getModel().contains("VanGogh")) {
            FeatureFlags.volumeSliderSupported = false;
            Logger.log("[DeviceSpecificConfiguration]", "volumeSliderSupported" + FeatureFlags.volumeSliderSupported);
        }
        Logger.log("[DeviceSpecificConfiguration]", "----Turned off features not supported for Smart phone  -----");
    }

    public static boolean isE6560OrExFamily()
    {
        // E6560C is already matched by the E6560 substring test; SGH-I547C and Ex 01 are the other
        // members.
        return getModel().contains("E6560") || getModel().contains("E6560C") || getModel().contains("SGH-I547C")
                || getModel().contains("Ex 01");
    }

    public static boolean isNotSq80xOrVanGogh()
    {
        String model = Build.MODEL;
        return !model.contains("VanGogh") && !model.contains("sq80x");
    }

    public static boolean isPlayInCallToneThreadNeeded(long toneId)
    {
        // True only when both conditions hold: the tone is 55, 56, 57 or 64, and the device is a
        // LEX L11 or contains EVOLVE.
        if (toneId != 64L && toneId != 56L && toneId != 57L && toneId != 55L
                || !isLexL11Device() && !getModel().contains("EVOLVE")) {
            return false;
        }
        Logger.log("DeviceSpecificConfiguration", "isPlayInCallToneThreadNeeded() = TRUE");
        return true;
    }

    public static boolean isRg720Or725Family()
    {
        return getModel().contains("RG720") || getModel().contains("IS520_1") || getModel().contains("RG725")
                || getModel().contains("PSM01E") || getModel().contains("RG760") || getModel().contains("RG650");
    }

    public static long getStartupDelay()
    {
        // A model containing iX101D1 waits 15000 ms at startup; every other model starts with no
        // delay.
        if (getModel().contains("iX101D1")) {
            return 15000L;
        }
        return 0L;
    }

    public static int getPhoneType()
    {
        // Results use the same numbering as TelephonyManager.getPhoneType. Configuration switch 4
        // forces 0, and so does an FZ-X1 that is not the FZ-X1VUC/VU variant.
        if (!AppContextHolder.getInstance().isConfigEnabled(4)) {
            String model = Build.MODEL;
            if (!model.contains("FZ-X1") || isFzX1VariantDevice()) {
                // Nexus 6 returns 2 when configuration switch 3 is on and 1 otherwise. The
                // following five models are fixed at 1 without asking the telephony service.
                if (model.contains("Nexus 6")) {
                    if (AppContextHolder.getInstance().isConfigEnabled(3)) {
                        return 2;
                    }
                    return 1;
                }
                if (model.contains("AX1030")) {
                    return 1;
                }
                if (model.contains("RG730")) {
                    return 1;
                }
                if (model.contains("RG740")) {
                    return 1;
                }
                if (model.contains("E6560")) {
                    return 1;
                }
                if (model.contains("RG930i")) {
                    return 1;
                }
                // Tablets get 0 before the telephony service is consulted. If the service is
                // unavailable, the method also falls through to 0.
                if (isTablet()) {
                    return 0;
                }
                TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.getAppContext()
                        .getSystemService("phone");
                if (telephonyManager != null) {
                    return telephonyManager.getPhoneType();
                }
            }
        }
        return 0;
    }

    public static boolean isVolumeBoosterSupported()
    {
        boolean isSupported = !Build.MODEL.contains("MSLB-MKZ");
        Logger.log("DeviceSpecificConfiguration", "----isDeviceSupportVolumeBooster()-----" + isSupported);
        return isSupported;
    }

    public static boolean isBleAclConnectionRequired()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isBleAclConnReq")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isBleAclConnReq:" + LcmsDeviceSpecificConfiguration.getInstance().getIsBleAclConnReq());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsBleAclConnReq();
        }
        // Without an LCMS value, every model needs the BLE ACL connection except a model
        // containing Nexus 6.
        return !getModel().contains("Nexus 6");
    }

    public static boolean isMoveAppToBackgroundOnNewIntent()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("onNewIntentMoveAppBG")) {
            Logger.log("[Parameter from LCMS server:]",
                    "onNewIntentMoveAppBG:" + LcmsDeviceSpecificConfiguration.getInstance().getOnNewIntentMoveAppBG());
            return LcmsDeviceSpecificConfiguration.getInstance().getOnNewIntentMoveAppBG();
        }
        // Without an LCMS value, only a model containing "Smart-Ex 01" moves to background on a
        // new intent.
        if (Build.MODEL.contains("Smart-Ex 01")) {
            return true;
        }
        return false;
    }

    public static boolean isConnectBtBlueParrot()
    {
        BluetoothAdapter adapter = BluetoothAdapterProvider.getInstance(AppContextHolder.getAppContext()).getAdapter();
        // From SDK 31, reading bonded devices needs BLUETOOTH_CONNECT. A non-zero result from
        // PermissionUtil is treated as not granted and gives false before the adapter is touched.
        if (Build.VERSION.SDK_INT >= 31 && PermissionUtil.checkPermission(AppContextHolder.getAppContext(),
                "android.permission.BLUETOOTH_CONNECT") != 0) {
            Logger.log("[DeviceSpecificConfiguration]", "BT permission not granted in isConnectBtBlueParrot()");
            return false;
        }
        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        if (bondedDevices != null && bondedDevices.size() > 0) {
            for (BluetoothDevice device : bondedDevices) {
                // Names are compared ignoring case, and unnamed devices are skipped. The first
                // match ends the scan.
                if (device.getName() != null && device.getName().equalsIgnoreCase("C-400XT")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isDelayRequiredForMoveTaskToBack()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isDelReqForMovTsktoBack")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isDelReqForMovTsktoBack:"
                    + LcmsDeviceSpecificConfiguration.getInstance().getIsDelReqForMovTsktoBack());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsDelReqForMovTsktoBack();
        }
        // Without an LCMS value, both ur7 variants need the delay.
        return getModel().contains("ur7_row") || Build.MODEL.contains("ur7_msi");
    }

    public static boolean isNatDlSupported()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isNatDlSupDev")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isNatDlSupDev:" + LcmsDeviceSpecificConfiguration.getInstance().getIsNatDlSupDev());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsNatDlSupDev();
        }
        String model = Build.MODEL;
        // Without an LCMS value, X320 must equal the model exactly and every other entry matches
        // by substring.
        return model.contains("E4710") || model.contains("E4750") || getModel().contains("E4620")
                || model.contains("XP3800") || model.contains("XP3900") || model.contains("XP5800")
                || model.contains("E4610") || getModel().contains("Ex-Handy 10 ROW") || model.contains("ur7_msi")
                || model.contains("S22 FLIP") || getModel().contains("M16") || getModel().contains("ur7_row")
                || getModel().contains("RG170") || getModel().equals("X320");
    }

    public static boolean isKeyEventSpecialDevice()
    {
        // Five model strings matched by substring, including T21G.
        return getModel().contains("SM-G390W") || getModel().contains("SM-G889F") || getModel().contains("TC56")
                || getModel().contains("SM-G736U") || getModel().contains("T21G");
    }

    /**
     * Mode 3 is AudioManager.MODE_IN_COMMUNICATION, 2 is MODE_IN_CALL and 0 is MODE_NORMAL. With a
     * stored, enabled profile, 0, 1 and 4 give 3, 2 and 3 give 2, and any other number gives 0.
     * Without one, the engineering audio override (AppEngOptionManager audio debug prefs) wins
     * over the device default.
     */
    public static int getAudioMode()
    {
        if (FeatureFlags.audioProfileSupported) {
            String storedProfile = CallSettings.getInstance().getAudioProfile();
            boolean profileEnabled = GlobalSettingsAgent.getInstance().isAudioProfileEnabled();
            if (storedProfile != null && profileEnabled) {
                // The stored profile string is trimmed and parsed as an integer, so a non-numeric
                // stored value makes Integer.parseInt throw NumberFormatException.
                int profile = Integer.parseInt(storedProfile.trim());
                if (profile != 0 && profile != 1) {
                    if (profile == 2 || profile == 3) {
                        return 2;
                    }
                    if (profile != 4) {
                        return 0;
                    }
                }
                return 3;
            }
        }
        // With no usable profile, the engineering audio-debug preference overrides the device
        // default only while debugging is enabled.
        if (!AppEngOptionManager.getInstance().isAudioDebuggingEnabled()) {
            return getDefaultAudioMode();
        }
        return AppEngOptionManager.getInstance().getAudioModePref();
    }

    public static boolean isXp3900OrX320()
    {
        // The same test as isXp3900OrX320Model: XP3900 by substring and X320 exactly.
        return getModel().contains("XP3900") || getModel().equals("X320");
    }

    public static boolean isWebViewSoftwareLayerType()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("wvSFWLayType")) {
            Logger.log("[Parameter from LCMS server:]",
                    "wvSFWLayType:" + LcmsDeviceSpecificConfiguration.getInstance().getWvSFWLayType());
            return LcmsDeviceSpecificConfiguration.getInstance().getWvSFWLayType();
        }
        // Without an LCMS value, only AX1030 uses the software layer type for web views.
        if (Build.MODEL.contains("AX1030")) {
            return true;
        }
        return false;
    }

    public static boolean isRg310()
    {
        if (getModel().contains("RG310")) {
            return true;
        }
        return false;
    }

    public static boolean isOnKeyDownUpCallRequired()
    {
        // These models need the explicit key down/up calls. "Pixel 3" already covers "Pixel 3 XL",
        // and "Pixel 2" and "Pixel 4" also match their XL and other variants.
        if (!getModel().contains("Pixel 2") && !getModel().contains("Pixel 3 XL") && !getModel().contains("Pixel 3")
                && !getModel().contains("SM-N976V") && !getModel().contains("SM-T727V")
                && !getModel().contains("SM-F700U") && !getModel().contains("Pixel 4")
                && !getModel().contains("SM-A505U") && !getModel().contains("SM-G715U")) {
            return false;
        }
        Logger.log("[DeviceSpecificConfiguration]", "isOnKeyDownUpCallRequired...");
        return true;
    }

    public static boolean isCcFeatureEnabledForIpv6Clients()
    {
        // Returns true on every device, after logging.
        Logger.log("DeviceSpecificConfiguration", "------- isCCFeatureEnabledForIPV6Clients---------True");
        return true;
    }

    public static boolean isCoreDevice()
    {
        String model = Build.MODEL;
        return model.contains("VanGogh") || model.contains("sq80x") || model.contains("toronto_sd7");
    }

    public static boolean isNotR5OrMslb()
    {
        String model = Build.MODEL;
        // R5 is an exact test, so "UR5" still returns true here; MSLB-MKZ matches by substring.
        return !model.equals("R5") && !model.contains("MSLB-MKZ");
    }

    public static boolean isSmG925vOrG900v()
    {
        return getModel().contains("SM-G925V") || getModel().contains("SM-G900V");
    }

    /**
     * Without an LCMS value, only E6782 uses the camera image crop MIME type.
     */
    public static boolean isCameraImageCropMimeType()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("camImgCrpMimeTyp")) {
            Logger.log("[Parameter from LCMS server:]",
                    "camImgCrpMimeTyp:" + LcmsDeviceSpecificConfiguration.getInstance().getCamImgCrpMimeTyp());
            return LcmsDeviceSpecificConfiguration.getInstance().getCamImgCrpMimeTyp();
        }
        if (Build.MODEL.contains("E6782")) {
            return true;
        }
        return false;
    }

    public static boolean isXp3800FamilyOrRg725()
    {
        // Four substring tests plus an exact X320 test.
        return getModel().contains("XP3800") || getModel().contains("XP3900") || getModel().contains("XP5800")
                || getModel().contains("RG725") || getModel().equals("X320");
    }

    public static void disableFeaturePhoneUnsupportedFeatures()
    {
        // Switches the global flags to feature-phone mode and removes the volume slider and
        // booster, which getUiFeaturesAccessibility then reports.
        FeatureFlags.volumeSliderSupported = false;
        FeatureFlags.volumeBoosterSupported = false;
        FeatureFlags.smartPhoneMode = false;
        FeatureFlags.featurePhoneMode = true;
        Logger.log("[DeviceSpecificConfiguration]", "----Turned off features not supported for FeaturePhone -----");
    }

    public static PresenceStatus.PresenceState getPresenceState()
    {
        // Four model strings select the vector variant of the pending presence state. This list
        // includes E4811, which getPresencePendingKey does not, so E4811 gets the vector state but
        // the plain pending key.
        if (!getModel().contains("E4610") && !getModel().contains("E4810") && !getModel().contains("E4811")
                && !getModel().contains("E4620")) {
            return PresenceStatus.PresenceState.ENUM_PRESENCE_PENDING;
        }
        return PresenceStatus.PresenceState.ENUM_PRESENCE_PENDING_VECTOR;
    }

    public static boolean isNotE4830()
    {
        return !getModel().contains("E4830");
    }

    public static boolean isNotSmG975uOrG970u()
    {
        // getVoiceCallAudioRouteThreadDelay uses this to choose between 2000 ms and 0.
        return !getModel().contains("SM-G975U") && !getModel().contains("SM-G970U");
    }

    public static boolean isVoiceFeatureEnabled()
    {
        // Simply mirrors FeatureFlags.voiceFeatureEnabled.
        if (FeatureFlags.voiceFeatureEnabled) {
            return true;
        }
        return false;
    }

    public static long getDefaultReleaseDelay()
    {
        // SM-G970U and C6930 wait 600 ms. RG170 waits 950 ms while media is playing, and every
        // other case waits 500 ms.
        if (!getModel().contains("SM-G970U") && !getModel().contains("C6930")) {
            if (getModel().contains("RG170") && POCMisc.getInstance().isMediaPlaying()) {
                return 950L;
            }
            return 500L;
        }
        return 600L;
    }

    public static long getInitBtRfcommThreadDelay()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("dt_initBtRfCommTH")) {
            Logger.log("[Parameter from LCMS server:]",
                    "dt_initBtRfCommTH:" + LcmsDeviceSpecificConfiguration.getInstance().getDt_initBtRfCommTH());
            return LcmsDeviceSpecificConfiguration.getInstance().getDt_initBtRfCommTH();
        }
        // Without an LCMS value, S50c waits 200 ms before the Bluetooth RFCOMM thread starts;
        // other models wait 0.
        if (getModel().contains("S50c")) {
            return 200L;
        }
        return 0L;
    }

    public static boolean isNativeSpeedDialSupportedForPackage()
    {
        // Native speed dial is turned off only for one specific app package name; every other
        // package gets true.
        if (AppContextHolder.getAppContext().getPackageName().equals("com.waveisrael.ptt")) {
            Logger.log("DeviceSpecificConfiguration", "------ isNativeSpeedDialSupportedForPkg return false");
            return false;
        }
        Logger.log("DeviceSpecificConfiguration", "------ isNativeSpeedDialSupportedForPkg return true");
        return true;
    }

    public static boolean isSghI547OrAlcatelDevice()
    {
        // SGH-I547C is already matched by the SGH-I547 substring test; the rest are separate model
        // strings.
        return getModel().contains("SGH-I547") || getModel().contains("C811") || getModel().contains("SGH-I547C")
                || getModel().contains("ONE TOUCH 4033X") || getModel().contains("cp200_row")
                || getModel().contains("5050A");
    }

    public static boolean isMoveAppToBackgroundOnRestart()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("onRestartMoveAppBG")) {
            Logger.log("[Parameter from LCMS server:]",
                    "onRestartMoveAppBG:" + LcmsDeviceSpecificConfiguration.getInstance().getOnRestartMoveAppBG());
            return LcmsDeviceSpecificConfiguration.getInstance().getOnRestartMoveAppBG();
        }
        String model = Build.MODEL;
        // Without an LCMS value, RG310 and RG160 move the app to background on restart.
        return model.contains("RG310") || model.contains("RG160");
    }

    /**
     * True when a bonded device is named OCW_RSM_FENMEZO, compared ignoring case. Devices with no
     * name are skipped, and an empty bond list gives false.
     */
    public static boolean isConnectBtMotorolaRsm()
    {
        BluetoothAdapter adapter = BluetoothAdapterProvider.getInstance(AppContextHolder.getAppContext()).getAdapter();
        // The same permission gate as isConnectBtBlueParrot. Without BLUETOOTH_CONNECT on SDK 31
        // and newer, the answer is false even if the accessory is bonded.
        if (Build.VERSION.SDK_INT >= 31 && PermissionUtil.checkPermission(AppContextHolder.getAppContext(),
                "android.permission.BLUETOOTH_CONNECT") != 0) {
            Logger.log("[DeviceSpecificConfiguration]", "BT permission not granted in isConnectBtMotorolaRSM()");
            return false;
        }
        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        if (bondedDevices != null && bondedDevices.size() > 0) {
            for (BluetoothDevice device : bondedDevices) {
                if (device.getName() != null && device.getName().equalsIgnoreCase("OCW_RSM_FENMEZO")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isLexL10iFamily()
    {
        return getModel().contains("LEX L10ig") || getModel().contains("LEX L10i");
    }

    public static boolean isEarpieceModeAvailable()
    {
        // Delegates unchanged, like isEarpieceModeOptionShown, so both always agree with
        // isEarpieceModeSupported.
        return isEarpieceModeSupported();
    }

    public static boolean isEarpieceModeSupported()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("earPcModSup")) {
            Logger.log("[Parameter from LCMS server:]",
                    "earPcModSup:" + LcmsDeviceSpecificConfiguration.getInstance().getEarPcModSup());
            return LcmsDeviceSpecificConfiguration.getInstance().getEarPcModSup();
        }
        // Without an LCMS value, tablets never get earpiece mode, nor do the six listed models.
        return !isTablet() && !getModel().contains("UV350") && !getModel().contains("toronto_sd7")
                && !getModel().contains("RG230") && !getModel().contains("sq80x") && !getModel().contains("VanGogh")
                && !getModel().contains("RG190");
    }

    public static int getAudioSource()
    {
        String storedProfile = CallSettings.getInstance().getAudioProfile();
        boolean profileEnabled = GlobalSettingsAgent.getInstance().isAudioProfileEnabled();
        // The profile mapping applies only when profiles are supported, a profile is stored and
        // the profile is enabled. Profile 1 gives 7, profiles 0, 2, 3 and 4 give 1, and any other
        // number gives 0. These pairings are what applyAudioProfileSettings relies on.
        if (FeatureFlags.audioProfileSupported && storedProfile != null && profileEnabled) {
            int profile = Integer.parseInt(storedProfile.trim());
            if (profile != 0) {
                if (profile == 1) {
                    return 7;
                }
                if (profile != 2 && profile != 3 && profile != 4) {
                    return 0;
                }
            }
            return 1;
        }
        // With no usable profile, the engineering audio-source preference applies while debugging
        // is enabled; otherwise the device default applies.
        if (!AppEngOptionManager.getInstance().isAudioDebuggingEnabled()) {
            return getDefaultAudioSource();
        }
        return AppEngOptionManager.getInstance().getAudioSourcePref();
    }

    public static boolean isHomeMccMncUnavailable()
    {
        // True only when the app runs under one specific package name on a model containing S50c.
        if (AppContextHolder.getAppContext().getPackageName().equals("com.verizon.pushtotalkplus")
                && getModel().contains("S50c")) {
            Logger.log("DeviceSpecificConfiguration", "------- isHomeMCCMNCNotAvailable---------True");
            return true;
        }
        Logger.log("DeviceSpecificConfiguration", "------- isHomeMCCMNCNotAvailable---------false");
        return false;
    }

    public static boolean isEarpieceModeOptionShown()
    {
        return isEarpieceModeSupported();
    }

    public static int getToneStreamType(long toneId)
    {
        // Both headset states are read at the start, but only some branches below use them.
        BluetoothHeadsetState btHeadsetState = AppContextHolder.getInstance().getBluetoothHeadsetState();
        WiredHeadsetState wiredHeadsetState = AppContextHolder.getInstance().getWiredHeadsetState();
        // On SDK 34 only, while the router reports Bluetooth as the active route, every tone uses
        // stream type 6, the Bluetooth stream type per the log, before any tone or model rule is
        // checked.
        if (Build.VERSION.SDK_INT == 34 && audioRouter.getActiveRoutingDevice() == PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_BT) {
            Logger.log("[DeviceSpecificConfiguration]",
                    "Use Bluetooth Stream type for Android 14 devices when BT is connected...");
            return 6;
        }
        String model = Build.MODEL;
        // Nexus 5X plays tones 23, 24 and 25 on stream 3. Other models play tone 25 on the default
        // audio stream.
        if (model.contains("Nexus 5X") && (toneId == 23L || toneId == 24L || toneId == 25L)) {
            Logger.log("ContentValues", "PlayInCallTonethread lStreamType for Nexus BTLE/endcall Tone:3");
            return 3;
        }
        if (toneId == 25L) {
            return getDefaultAudioStream();
        }
        // Tones 38, 70, 66 and 54 skip the speaker and headset logic: C6930 gets 5 and others get
        // the default stream. Tones 56 and 64 also skip it: SM-J320V gets 0 (STREAM_VOICE_CALL)
        // and others get the default.
        if (toneId != 38L && toneId != 70L && toneId != 66L && toneId != 54L) {
            if (toneId != 56L && toneId != 64L) {
                // From here the choice depends on whether the speakerphone is on. With it off,
                // wired and Bluetooth headsets are checked in turn.
                if (AudioDeviceState.getInstance().isSpeakerphoneOn()) {
                    if (AppContextHolder.getInstance().isInCallTone(toneId)) {
                        // An active cellular call forces 0 for in-call tones, whatever the model.
                        if (AppContextHolder.getInstance().isCellularCallActive()) {
                            return 0;
                        }
                        model.contains("TC55");
                        // Models in this list play in-call tones on stream 3. XP7700 joins the
                        // list only while a wired headset is connected.
                        if (!model.contains("TC56") && !model.contains("RG310") && !getModel().contains("TC57X")
                                && (!model.contains("XP7700")
                                || !wiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED))
                                && !model.contains("FZ-X1") && !model.contains("XP8800") && !model.contains("TC57")
                                && !getModel().equals("TC57X") && !getModel().equals("toronto_sd7")
                                && !model.contains("RG760") && !model.contains("UV350")) {
                            // RG730, RG220 and E6782 get 0 here. So does an XP7700 under PTT
                            // package 9 while an alert tone is active or tone 17 is played.
                            if (!model.contains("RG730") && !model.contains("RG220") && !model.contains("E6782")
                                    && (!getModel().contains("XP7700")
                                    || !GlobalSettingsAgent.alertToneActive && toneId != 17L
                                    || !APIAgent.getInstance().isPttPackage(9))) {
                                // sq80x and VanGogh get 5, and so does SM-G889F playing tone 40.
                                // All remaining models use the default stream.
                                if (!getModel().equals("sq80x") && !getModel().contains("VanGogh")
                                        && (!model.contains("SM-G889F") || toneId != 40L)) {
                                    return getDefaultAudioStream();
                                }
                                return 5;
                            }
                            return 0;
                        }
                        return 3;
                    }
                    Logger.log("[DeviceSpecificConfiguration]", "IPA/MCA Tone Play ");
                    // For tones that are not in-call tones, an active cellular or PTT call gives
                    // 0. The exception is XP5900 tones 82 and 84, which get 5.
                    if (AppContextHolder.getInstance().isCellularCallActive() || CallState.isPttCallActive) {
                        if (isXp5900SpecialTone(toneId)) {
                            return 5;
                        }
                        return 0;
                    }
                    if (!model.contains("XP7700") && !model.contains("TC55") && !getModel().equals("TC57X")
                            && !model.contains("TC56") && !getModel().contains("T21G")) {
                        // A model outside the exclusion list gets 5, or the default stream while
                        // an alert tone is active. It must also be touch-screen, or be XP3900,
                        // XP5900 or S22 FLIP, and must not contain Pixel 3.
                        if (!getModel().contains("AX1030") && !getModel().contains("AX570")
                                && !getModel().contains("Y360-U23") && !getModel().contains("cp200_row")
                                && !getModel().contains("RG220") && !model.contains("E6790")
                                && !getModel().equals("SM-G965U") && !getModel().equals("SM-G960U")
                                && !getModel().equals("SM-N960U") && !getModel().contains("SM-N960U")
                                && !getModel().contains("IS530") && !isLexL11Device()
                                && (isTouchScreenDevice() || getModel().equals("XP3900")
                                || getModel().equals("XP5900") || getModel().equals("S22 FLIP"))
                                && !getModel().contains("Pixel 3")) {
                            if (GlobalSettingsAgent.alertToneActive) {
                                return getDefaultAudioStream();
                            }
                            return 5;
                        }
                        if (isXp5900SpecialTone(toneId)) {
                            return 5;
                        }
                        return 0;
                    }
                    Logger.log("[DeviceSpecificConfiguration]", "Soinm,TC55,Kyocera: STREAM_MUSIC");
                    // XP7700, TC55, TC57X and TC56 get stream 3. T21G instead gets 0 for tone 3
                    // and 5 for tone 21, and its other tones fall through to the final checks
                    // below.
                    if (!getModel().contains("T21G")) {
                        return 3;
                    }
                    if (toneId == 3L) {
                        return 0;
                    }
                    if (toneId == 21L) {
                        return 5;
                    }
                } else {
                    // With a wired headset, XP7700, TC57X and R5 get stream 3. All others get 0,
                    // apart from the XP5900 special tones, which get 5.
                    if (wiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) {
                        isTc55Device();
                        if (!model.contains("XP7700") && !getModel().equals("TC57X") && !model.equals("R5")) {
                            if (isXp5900SpecialTone(toneId)) {
                                return 5;
                            }
                            return 0;
                        }
                        return 3;
                    }
                    // With a Bluetooth headset connected and Bluetooth audio routed, the result is
                    // 6. That applies to XP5900 special tones, and to XP3900 for tones that are
                    // not in-call tones. Everything else on this path gets 0.
                    if (btHeadsetState.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED)
                            && GlobalSettingsAgent.getInstance().isBtAudioRouted()) {
                        if (getModel().contains("XP3900") && !AppContextHolder.getInstance().isInCallTone(toneId)
                                || isXp5900SpecialTone(toneId)) {
                            return 6;
                        }
                        return 0;
                    }
                    if (AppContextHolder.getInstance().isInCallTone(toneId) || GlobalSettingsAgent.alertToneActive) {
                        if (AppContextHolder.getInstance().isCellularCallActive()) {
                            return 0;
                        }
                        // On the earpiece, these models get 3 for in-call or alert tones. XP7700
                        // qualifies only when not under PTT package 9.
                        if (getModel().contains("XP7700") && !APIAgent.getInstance().isPttPackage(9)
                                || model.contains("TC55") || model.contains("RG310") || getModel().equals("TC57X")
                                || model.contains("RG500")) {
                            return 3;
                        }
                        if (!model.contains("RG730") && !model.contains("RG220")
                                && (!getModel().contains("XP7700") || !APIAgent.getInstance().isPttPackage(9))
                                && !model.contains("E6782")) {
                            // While an alert tone is active, tones 41, 51, 52, 55 and 57 use
                            // stream 5; other tones use the default stream.
                            if (GlobalSettingsAgent.alertToneActive && (toneId == 41L || toneId == 51L
                                    || toneId == 52L || toneId == 57L || toneId == 55L)) {
                                return 5;
                            }
                            return getDefaultAudioStream();
                        }
                        return 0;
                    }
                }
                // Earpiece special case: SM-N960U sends non-in-call tones other than 1 and 2 to 0,
                // and SM-G889F does the same for tone 1. Every other path that reaches here ends
                // at 5.
                if (!AppContextHolder.getInstance().isInCallTone(toneId) && !AudioDeviceState.getInstance().isSpeakerphoneOn()
                        && (model.contains("SM-N960U") && toneId != 2L && toneId != 1L
                        || model.contains("SM-G889F") && toneId == 1L)) {
                    Logger.log("[DeviceSpecificConfiguration]",
                            "On Earpeice, Set Stream as voice call for Note 9/Samsung ESN S9 ");
                    return 0;
                }
                return 5;
            }
            if (getModel().contains("SM-J320V")) {
                return 0;
            }
            return getDefaultAudioStream();
        }
        if (getModel().equals("C6930")) {
            return 5;
        }
        return getDefaultAudioStream();
    }

    public static boolean isNotVanGoghSq80xRg540()
    {
        String model = Build.MODEL;
        // The core-model negation, extended with RG540.
        return !model.contains("VanGogh") && !model.contains("sq80x") && !model.contains("RG540")
                && !model.contains("toronto_sd7");
    }

    public static boolean isCcForTabletEnabled()
    {
        // Mirrors isTablet, so RealWear devices also return true.
        if (isTablet()) {
            Logger.log("DeviceSpecificConfiguration", "------- isCCForTabletEnabled returned true");
            return true;
        }
        return false;
    }

    public static boolean isAx1030Family()
    {
        // Four model strings matched by substring.
        return getModel().contains("AX1030") || getModel().contains("AX570") || getModel().contains("Y360-U23")
                || getModel().contains("RG220");
    }

    public static String getPresencePendingKey()
    {
        // Chooses the preference key that goes with getPresenceState. The vector key is used for
        // E4610, E4810 and E4620, a list without E4811.
        if (!getModel().contains("E4610") && !getModel().contains("E4810") && !getModel().contains("E4620")) {
            return "presence_sb_pending";
        }
        return "presence_sb_pending_vector";
    }

    public static int getInCallModeChange(boolean isIdle)
    {
        // Returns a mode to switch to during a call, or -2 for no change. An LCMS true gives 0
        // when idle and 3 otherwise. An LCMS false does not return here; it falls through to the
        // model checks below.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isModeChangeReqInCall")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isModeChangeReqInCall:" + LcmsDeviceSpecificConfiguration.getInstance().getIsModeChangeReqInCall());
            if (LcmsDeviceSpecificConfiguration.getInstance().getIsModeChangeReqInCall()) {
                if (isIdle) {
                    return 0;
                }
                return 3;
            }
        }
        // TC75 switches like the LCMS case. SM-T727V switches to 3 only when idle. Example:
        // SM-T727V while not idle gets -2.
        if (getModel().contains("TC75")) {
            if (isIdle) {
                return 0;
            }
            return 3;
        }
        if (getModel().contains("SM-T727V") && isIdle) {
            return 3;
        }
        return -2;
    }

    public static boolean isUseInetApnForMcpttUser()
    {
        // Depends only on the app package name, not on the device model.
        boolean isVerizonPackage = AppContextHolder.getAppContext().getPackageName().equals("com.verizon.pushtotalkplus");
        Logger.log("[DeviceSpecificConfiguration]", "isUseInetAPNForMCPTTUser = " + isVerizonPackage);
        return isVerizonPackage;
    }

    public static boolean isFixedToneVolumeRequired()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isFixTnVolReq")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isFixTnVolReq:" + LcmsDeviceSpecificConfiguration.getInstance().getIsFixTnVolReq());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsFixTnVolReq();
        }
        // Without an LCMS value, three model strings fix the tone volume.
        return getModel().contains("E4750") || getModel().contains("E6833") || getModel().contains("E6830");
    }

    public static boolean isProcessPttKeyUpFirst()
    {
        String model = Build.MODEL;
        // Both models must equal the string exactly. For them the PTT key-up event is processed
        // before the action-down state is set.
        if (!model.equals("EVOLVE") && !model.equals("IQN 5000")) {
            return false;
        }
        Logger.log("ContentValues", "Process the PTT Key UP event and then set isActionDown.");
        return true;
    }

    public static boolean isExtendedKeyHandlingDevice()
    {
        // MotoE2(4G-LTE) is a substring test, and X320 must equal the model exactly.
        return getModel().contains("E6820") || getModel().contains("E6810") || getModel().contains("Nexus 6")
                || getModel().contains("XT1585") || getModel().contains("K88") || getModel().contains("RG720")
                || getModel().contains("MotoE2(4G-LTE)") || getModel().contains("XP3800")
                || getModel().contains("XP3900") || getModel().contains("RG170") || getModel().contains("XP5800")
                || getModel().contains("iX101D1") || getModel().contains("MSLB-MKZ") || getModel().equals("X320");
    }

    public static List<Integer> getNavigationKeyCodes(String model)
    {
        // The model argument is not used, so every device gets the same thirteen key codes. The
        // last three are looked up by name through KeyEvent.keyCodeFromString. Arrays.asList
        // returns a fixed-size list, so callers cannot add to or remove from it.
        return Arrays.asList(new Integer[]{82, 21, 22, 66, 6, 1, 2, 23, 5, 4, KeyEvent.keyCodeFromString("KEYCODE_LSK"),
                KeyEvent.keyCodeFromString("KEYCODE_CSK"), KeyEvent.keyCodeFromString("KEYCODE_RSK")});
    }

    public static boolean isSamsungOrXpSeriesDevice()
    {
        // Includes every LEX L11 variant through isLexL11Device and an exact match on X320.
        return getModel().contains("SM-G975U") || getModel().contains("SM-G973U") || getModel().contains("SM-G960U")
                || getModel().contains("SM-G965U") || getModel().contains("SM-G950U")
                || getModel().contains("SM-G892A") || getModel().contains("SM-G970U")
                || getModel().contains("SM-G889F") || getModel().contains("XP3800") || getModel().contains("XP3900")
                || isLexL11Device() || getModel().equals("X320");
    }

    public static boolean isE4610OrE4810Device()
    {
        return getModel().contains("E4610") || getModel().contains("E4810");
    }

    public static long getKeyEventDelay()
    {
        // RG220 and RG500 wait 200 ms, LG-H850 and LG-V520 wait 150 ms, and other models wait 0.
        if (!getModel().contains("RG220") && !getModel().contains("RG500")) {
            if (!getModel().contains("LG-H850") && !getModel().contains("LG-V520")) {
                return 0L;
            }
            return 150L;
        }
        return 200L;
    }

    public static boolean isE6810OrE6910()
    {
        return getModel().contains("E6810") || getModel().contains("E6910");
    }

    public static boolean isVanGoghOrSq80x()
    {
        String model = Build.MODEL;
        return model.contains("VanGogh") || model.contains("sq80x");
    }

    public static boolean isBtOptimisationNeeded()
    {
        // These four models need the optimisation. isBtScoRoutingRequired then routes their
        // Bluetooth audio through SCO whatever the routing mode.
        if (!getModel().contains("Smart-Ex02 ROW") && !getModel().contains("XP8800")
                && !getModel().contains("SM-G889F") && !getModel().contains("Pixel 5")) {
            return false;
        }
        Logger.log("DeviceSpecificConfiguration", "isBTOptimisationNeeded is true");
        return true;
    }

    public static boolean isPictureFromCamera()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("picisFrmCam")) {
            Logger.log("[Parameter from LCMS server:]",
                    "picisFrmCam:" + LcmsDeviceSpecificConfiguration.getInstance().getPicisFrmCam());
            return LcmsDeviceSpecificConfiguration.getInstance().getPicisFrmCam();
        }
        String model = Build.MODEL;
        // Without an LCMS value, every model returns true except E6790, and Pixel 2 running above
        // SDK 29. isSetAvatarUsingContentResolver applies the same Pixel 2 rule.
        return !model.contains("E6790") && (Build.VERSION.SDK_INT <= 29 || !model.contains("Pixel 2"));
    }

    public static boolean isMslbOrLex()
    {
        String model = Build.MODEL;
        // The MSLB-MKZ test, plus the same two LEX L11 spellings that isLexL11Device checks.
        return model.contains("MSLB-MKZ") || model.contains("LEX L11") || model.contains("LEXL11");
    }

    public static boolean isSpecialSamsungOrLexDevice()
    {
        // LEX L11 matches as a substring here, the same as the first spelling in isLexL11Device.
        return getModel().contains("SM-G935V") || getModel().contains("LEX L11") || getModel().contains("SM-T387AA")
                || getModel().contains("SM-G900A");
    }

    public static boolean isDelayReqdForSoundPoolTonePlay(int toneId)
    {
        // Even with an LCMS value, only tones 9 and 40 can be reported as needing the delay.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("delayreqdForSoundPoolTonePlay")) {
            Logger.log("[Parameter from LCMS server:]",
                    "delayreqdForSoundPoolTonePlay:"
                    + LcmsDeviceSpecificConfiguration.getInstance().getDelayreqdForSoundPoolTonePlay());
            return (toneId == 9 || toneId == 40)
                    && LcmsDeviceSpecificConfiguration.getInstance().getDelayreqdForSoundPoolTonePlay();
        }
        if (toneId == 9 || toneId == 40) {
            String model = Build.MODEL;
            // This model list differs from the one in getUnMuteMicDelay: it adds LEX L10ig and
            // E4810, so those models report a sound-pool delay without getting the 350 ms unmute
            // delay from that list.
            if (model.contains("M16") || model.contains("LEX L11a") || model.contains("LEX L10ig")
                    || model.contains("LEX L11e") || model.contains("EVOLVE") || model.contains("E4810")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEarpieceSupported()
    {
        String model = Build.MODEL;
        boolean isSupported;
        // MSLB-MKZ, M78TFT6RZ and RG190 have no earpiece. getDeviceConfigInfo reports this value
        // as isEarpieceSupported.
        if (!model.contains("MSLB-MKZ") && !model.contains("M78TFT6RZ") && !getModel().contains("RG190")) {
            isSupported = true;
        } else {
            isSupported = false;
        }
        Logger.log("DeviceSpecificConfiguration", "----isEarpieceSupported()-----" + isSupported);
        return isSupported;
    }

    public static int getAudioStream()
    {
        String storedProfile = CallSettings.getInstance().getAudioProfile();
        boolean profileEnabled = GlobalSettingsAgent.getInstance().isAudioProfileEnabled();
        // With an enabled profile, profiles 3 and 4 give stream 3 and every other number gives 0
        // (STREAM_VOICE_CALL). Without one, the engineering override or the device default
        // applies, as in getAudioMode.
        if (FeatureFlags.audioProfileSupported && storedProfile != null && profileEnabled) {
            int profile = Integer.parseInt(storedProfile.trim());
            if (profile != 3 && profile != 4) {
                return 0;
            }
            return 3;
        }
        if (!AppEngOptionManager.getInstance().isAudioDebuggingEnabled()) {
            return getDefaultAudioStream();
        }
        return AppEngOptionManager.getInstance().getAudioStreamPref();
    }

    public static boolean isXpSeriesOrX320()
    {
        // The XP series by substring, plus an exact test on X320.
        return getModel().contains("XP5800") || getModel().contains("XP3800") || getModel().contains("XP3900")
                || getModel().equals("X320");
    }

    public static long getSleepDuration()
    {
        // Without an LCMS value, the first matching model sets the sleep duration: E6790 1600 ms,
        // RG170 2500 ms, RG725 500 ms, SM-T387V 800 ms, SM-A102U 900 ms and PSM01E 2000 ms. Every
        // other model gets 700 ms.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("getSlpDur")) {
            Logger.log("[Parameter from LCMS server:]",
                    "getSlpDur:" + LcmsDeviceSpecificConfiguration.getInstance().getGetSlpDur());
            return LcmsDeviceSpecificConfiguration.getInstance().getGetSlpDur();
        }
        String model = Build.MODEL;
        if (model.contains("E6790")) {
            return 1600L;
        }
        if (model.contains("RG170")) {
            return 2500L;
        }
        if (model.contains("RG725")) {
            return 500L;
        }
        if (getModel().contains("SM-T387V")) {
            return 800L;
        }
        if (getModel().contains("SM-A102U")) {
            return 900L;
        }
        if (getModel().contains("PSM01E")) {
            return 2000L;
        }
        return 700L;
    }

    public static boolean isCameraSupported(Context context)
    {
        // Checks the supplied context's package manager for the camera system feature; the model
        // is not consulted.
        if (context.getPackageManager().hasSystemFeature("android.hardware.camera")) {
            return true;
        }
        return false;
    }

    public static boolean isFakeDrxDevice()
    {
        // && binds tighter than ||, so the condition groups like this. Nexus 5X and SM-A515F count
        // only under one specific app package name. SM-G715U and SM-G736U count only when Xcover
        // fake DRX is enabled in DeviceFeatures. R5 must equal the model exactly, and all other
        // models match as substrings.
        return getModel().contains("SM-G888F") || getModel().contains("SM-G889F") || getModel().contains("IS530")
                || getModel().equals("R5") || getModel().contains("RG725") || getModel().contains("RG655")
                || getModel().contains("RG170") || getModel().contains("RG190") || getModel().contains("IS520_1")
                || getModel().contains("RG360") || getModel().contains("PSM01E") || getModel().contains("SM-A525F")
                || getModel().contains("SM-N970F") || getModel().contains("VX4200")
                || (getModel().contains("Nexus 5X") || getModel().contains("SM-A515F"))
                && AppContextHolder.getAppContext().getPackageName().equals("com.blink.ptt")
                || getModel().contains("VanGogh") || getModel().contains("T21G") || isG736Device()
                || (getModel().contains("SM-G715U") || getModel().contains("SM-G736U"))
                && DeviceFeatures.isXcoverFakeDrxEnabled();
    }

    public static boolean isH55tgOrH35ucDevice()
    {
        String model = Build.MODEL;
        // The same test as isH55tgOrH35ucModel.
        return model.contains("H55TG") || model.contains("H35UC");
    }

    public static boolean isXp3900OrX320Model()
    {
        return getModel().contains("XP3900") || getModel().equals("X320");
    }

    public static boolean isLegacyNetworkHandlingDevice()
    {
        // Six model strings matched by substring.
        return getModel().contains("Nexus 6") || getModel().contains("Nexus 5X") || getModel().contains("RG720")
                || getModel().contains("MotoE2(4G-LTE)") || getModel().contains("iX101D1")
                || getModel().contains("MSLB-MKZ");
    }

    public static boolean isOutgoingCallWithoutNumber(Intent intent, boolean callHandled)
    {
        // Reads the PHONE_NUMBER extra from the intent. It is true only on E4830, when that extra
        // is missing, a native call is in progress and the call was not already handled.
        String phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
        Logger.log("[DeviceSpecificConfiguration]", "------------------------tel-------" + phoneNumber);
        if (getModel().contains("E4830") && phoneNumber == null && GlobalSettingsAgent.nativeCallInProgress
                && !callHandled) {
            Logger.log("[DeviceSpecificConfiguration]", "---------------RETURNED ---------true-----");
            return true;
        }
        Logger.log("[DeviceSpecificConfiguration]", "--------RETURNED-----false-------");
        return false;
    }

    public static boolean isAlcatelDevice()
    {
        // Four model strings matched by substring; isOneTouch4033Family uses only three of them.
        return getModel().contains("ONE TOUCH 4033X") || getModel().contains("ONE TOUCH 4033A")
                || getModel().contains("ONE TOUCH 5036A") || getModel().contains("5050A");
    }

    public static boolean isFloorReleaseNotReqdForWHUnplug()
    {
        // Only an exact R5 skips the floor release when a wired headset is unplugged.
        if (getModel().equals("R5")) {
            Logger.log("[DeviceSpecificConfiguration]", "--isFloorReleaseNotReqdForWHUnplug--true");
            return true;
        }
        return false;
    }

    public static boolean isEsnOrEvolveDevice()
    {
        // EVOLVE, sq80x and VanGogh match under any package. SM-G888F, SM-G889F and R5 need a
        // package name containing com.zalvidor.esnptt.
        return getModel().contains("EVOLVE") || getModel().contains("sq80x") || getModel().contains("VanGogh")
                || APIAgent.getInstance().getContext().getPackageName().contains("com.zalvidor.esnptt")
                && (getModel().contains("SM-G888F") || getModel().contains("SM-G889F") || getModel().equals("R5"));
    }

    public static boolean isRgSeriesDevice()
    {
        // RG220 is included here but not in isRgOrXpDevice or isRgToneDelayDevice.
        return getModel().contains("RG310") || getModel().contains("RG500") || getModel().contains("RG160")
                || getModel().contains("DH-B310K") || getModel().contains("RG220");
    }

    public static boolean isSpenEvent(String deviceName, int action)
    {
        // Null-safe: a null device name gives false. The name must contain SPEN and the action
        // must be 2.
        return deviceName != null && deviceName.contains("SPEN") && action == 2;
    }

    public static boolean isPixelDevice()
    {
        if (getModel().contains("Pixel")) {
            return true;
        }
        return false;
    }

    public static boolean isE4620OrMslbDevice()
    {
        // Two model strings matched by substring.
        return getModel().contains("E4620") || getModel().contains("MSLB-MKZ");
    }

    public static JSONObject getDeviceConfigInfo()
    {
        // Starts from the global Wi-Fi flag; only the OneTouch/5050A branch below turns it off for
        // this report.
        boolean useWifiSupport = FeatureFlags.useWifiSupport;
        JSONObject object = new JSONObject();
        boolean isSmT217a = getModel().contains("SM-T217A");
        boolean gsmCallSupport = true;
        boolean gsmSupported;
        boolean vibrateSupported;
        boolean privacySupported;
        // SM-T217A turns off all three capabilities. Tablets keep vibration only. A non-variant
        // FZ-X1 keeps vibration and privacy but not GSM. The OneTouch/5050A family keeps all three
        // but drops Wi-Fi. Every other device starts with all three on.
        if (isSmT217a) {
            gsmSupported = false;
            vibrateSupported = gsmSupported;
            privacySupported = vibrateSupported;
        } else if (isTablet()) {
            vibrateSupported = true;
            gsmSupported = false;
            privacySupported = false;
        } else if (getModel().contains("FZ-X1") && !getDevice().equals("FZ-X1VUC") && !getDevice().equals("FZ-X1VU")) {
            vibrateSupported = true;
            privacySupported = true;
            gsmSupported = false;
        } else if (getModel().contains("ONE TOUCH 4033X") || getModel().contains("ONE TOUCH 4033A")
                || getModel().contains("ONE TOUCH 5036A") || getModel().contains("5050A")) {
            gsmSupported = true;
            vibrateSupported = true;
            privacySupported = true;
            useWifiSupport = false;
        } else {
            gsmSupported = true;
            vibrateSupported = gsmSupported;
            privacySupported = vibrateSupported;
        }
        // LCMS values, when sent, replace the model-based answers one key at a time.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("gsmCallSup")) {
            Logger.log("[Parameter from LCMS server:]",
                    "gsmCallSup:" + LcmsDeviceSpecificConfiguration.getInstance().getGsmCallSup());
            gsmSupported = LcmsDeviceSpecificConfiguration.getInstance().getGsmCallSup();
        }
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("vibAlertSupp")) {
            Logger.log("[Parameter from LCMS server:]",
                    "vibAlertSupp:" + LcmsDeviceSpecificConfiguration.getInstance().getVibAlertSupp());
            vibrateSupported = LcmsDeviceSpecificConfiguration.getInstance().getVibAlertSupp();
        }
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("privModeSupp")) {
            Logger.log("[Parameter from LCMS server:]",
                    "privModeSupp:" + LcmsDeviceSpecificConfiguration.getInstance().getPrivModeSupp());
            privacySupported = LcmsDeviceSpecificConfiguration.getInstance().getPrivModeSupp();
        }
        // Privacy is then vetoed by isPrivacyModeSupported, so an LCMS true cannot enable it on
        // MSLB-MKZ or RG190.
        if (!isPrivacyModeSupported()) {
            privacySupported = false;
        }
        // RG930i always reports GSM call support as true, even over an LCMS false or a tablet
        // result.
        if (!getModel().contains("RG930i")) {
            gsmCallSupport = gsmSupported;
        }
        // Vibration needs both the hardware check and the configured value. Example: a tablet with
        // a vibrator reports true, while SM-T217A reports false either way.
        boolean vibrateAlertSupport = isVibratorSupported() && vibrateSupported;
        try {
            object.put("gsmCallSuppport", gsmCallSupport);
            object.put("vibrateAlertSupport", vibrateAlertSupport);
            object.put("privacyModeSupport", privacySupported);
            object.put("useWifiSupport", useWifiSupport);
            object.put("isEarpieceSupported", isEarpieceSupported());
            object.put("isSoftVolumeSupported", isSoftVolumeSupported());
            // isBrowserSupport is added only when configuration switch 5 is on; otherwise the key
            // is absent, not false.
            if (AppContextHolder.getInstance().isConfigEnabled(5)) {
                object.put("isBrowserSupport", isBrowserSupported());
            }
            object.put("deviceModel", getModel());
            object.put("isFakeDrx", isFakeDrxDevice());
            Logger.log("[DeviceSpecificConfiguration]", "getDeviceConfigInfo() JSON Object data = " + object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public static boolean isPixel3()
    {
        if (getModel().equals("Pixel 3")) {
            return true;
        }
        return false;
    }

    public static boolean isAlwaysBtRoutingRequired()
    {
        // Skipped entirely when the Bluetooth connection state is 2. Otherwise it needs a
        // non-empty BLE name containing WM500 on an EVOLVE model.
        if (GlobalSettingsAgent.btConnectionState != 2) {
            String bleDeviceName = GlobalSettingsAgent.bleDeviceName;
            if (bleDeviceName != null && !bleDeviceName.isEmpty() && GlobalSettingsAgent.bleDeviceName.contains("WM500")
                    && getModel().contains("EVOLVE")) {
                Logger.log("ContentValues", "isAlwaysBTRoutingReqd true...");
                return true;
            }
        }
        Logger.log("ContentValues", "isAlwaysBTRoutingReqd false...");
        return false;
    }

    public static boolean isBtScoRoutingRequired()
    {
        // SCO routing is used when the device needs Bluetooth optimisation or when the routing
        // mode is 1; otherwise the proxy service APIs are used.
        if (!isBtOptimisationNeeded() && GlobalSettingsAgent.getInstance().getBtRoutingMode() != 1) {
            Logger.log("[DeviceSpecificConfiguration]", "Use BT Proxy Service APIs to route audio to Bluetooth...");
            return false;
        }
        Logger.log("[DeviceSpecificConfiguration]", "Use BT Sco APIs to route audio to Bluetooth...");
        return true;
    }

    public static boolean isSelfPresenceDndVector()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("self_presence_dnd_vector")) {
            Logger.log("[Parameter from LCMS server:]",
                    "self_presence_dnd_vector:"
                    + LcmsDeviceSpecificConfiguration.getInstance().getSelf_presence_dnd_vector());
            return LcmsDeviceSpecificConfiguration.getInstance().getSelf_presence_dnd_vector();
        }
        // Without an LCMS value, this uses the same four models as getPresenceState.
        return getModel().contains("E4610") || getModel().contains("E4810") || getModel().contains("E4811")
                || getModel().contains("E4620");
    }

    public static boolean isCoronaBtAccessory()
    {
        Logger.log("DeviceSpecificConfiguration",
                "isCoronaBTAccessary GlobalSettingsAgent.btDeviceName()= " + GlobalSettingsAgent.btDeviceName);
        // && binds tighter than ||, so the always-BT-routing check only suppresses WM500 and
        // MSI_GATT. The JBL, WP300 and BT_RSM names count regardless of routing.
        return !isAlwaysBtRoutingRequired() && (GlobalSettingsAgent.btDeviceName.contains("WM500")
                || GlobalSettingsAgent.btDeviceName.contains("MSI_GATT"))
                || GlobalSettingsAgent.btDeviceName.contains("JBL GO 2")
                || GlobalSettingsAgent.btDeviceName.contains("JBL Charge")
                || GlobalSettingsAgent.btDeviceName.contains("WP300")
                || GlobalSettingsAgent.btDeviceName.contains("BT_RSM_PTT_E4:C1");
    }

    public static boolean isRg760Device()
    {
        if (getModel().contains("RG760")) {
            return true;
        }
        return false;
    }

    public static boolean isAccessoryModeEnabled()
    {
        // True only when the stored accessory mode equals 1.
        return GlobalSettingsAgent.getInstance().getAccessoryMode() == 1;
    }

    public static boolean isEmergencyModeSupported()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isEmegModeSupport")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isEmegModeSupport:" + LcmsDeviceSpecificConfiguration.getInstance().getIsEmegModeSupport());
            // Even the LCMS value needs one specific app package name. An LCMS true under any
            // other package gives false.
            return LcmsDeviceSpecificConfiguration.getInstance().getIsEmegModeSupport()
                    && AppContextHolder.getAppContext().getPackageName().equals("com.waveisrael.ptt");
        }
        // Without an LCMS value, it needs both a LEX L10ig, L10i, F10 or L11 model and that same
        // package name.
        if (!getModel().contains("LEX L10ig") && !getModel().contains("LEX L10i") && !getModel().contains("LEX F10")
                && !isLexL11Device()
                || !AppContextHolder.getAppContext().getPackageName().equals("com.waveisrael.ptt")) {
            return false;
        }
        Logger.log("DeviceSpecificConfiguration", "EmergencyAlert is true");
        return true;
    }

    public static int getE6820AudioStream()
    {
        // E6820 uses the profile-aware stream from getAudioStream; every other model gets 6.
        if (getModel().contains("E6820")) {
            return getAudioStream();
        }
        return 6;
    }

    public static boolean isRg310Or160DerivativeDevice()
    {
        // Three model strings matched by substring.
        return getModel().contains("RG310") || getModel().contains("RG160") || getModel().contains("DH-B310K");
    }

    public static boolean isH55tgOrH35ucModel()
    {
        String model = Build.MODEL;
        return model.contains("H55TG") || model.contains("H35UC");
    }

    public static boolean isTouchAndDpadDevice()
    {
        String model = Build.MODEL;
        // Models with both touch and a D-pad. isTouchScreenDevice treats them as not touch-screen
        // even when the touchscreen feature is present.
        if (!model.contains("DH-A101B-SA") && !model.contains("RG310") && !model.contains("RG160")
                && !model.contains("DH-B310K") && !model.contains("Ex-Handy 10 ROW") && !model.contains("DH-B210B-SA")
                && !model.contains("RG400") && !model.contains("H240S") && !model.contains("RG170")
                && !getModel().contains("ur7_row") && !model.contains("ur7_msi") && !model.contains("M16")
                && !model.contains("S22 FLIP")) {
            Logger.log("[DeviceSpecificConfiguration]", "Touch Supported Devices");
            return false;
        }
        Logger.log("[DeviceSpecificConfiguration]", "Touch and Dpad Supported Devices");
        return true;
    }

    public static boolean isG736Device()
    {
        // Needs a G736 model, and also either the Xcover PTT or the side-key switch in
        // DeviceFeatures. isFakeDrxDevice includes these devices through this check.
        return (getModel().contains("G736B") || getModel().contains("G736U"))
                && (DeviceFeatures.isXcoverPttEnabled() || DeviceFeatures.isXcoverSideKeyEnabled());
    }

    public static boolean isXp7700OrE6782()
    {
        return getModel().contains("XP7700") || getModel().contains("E6782");
    }

    public static boolean isR5OrM78Device()
    {
        // "R5" is a substring test here, so UR5 and Core-X5 also match.
        return getModel().contains("R5") || getModel().contains("M78TFT6RZ");
    }

    public static boolean isRgToneDelayDevice()
    {
        // These six models take the first branch of getPlayToneDelay.
        return getModel().contains("RG310") || getModel().contains("RG500") || getModel().contains("RG160")
                || getModel().contains("RG740") || getModel().contains("DH-B310K") || getModel().contains("RG220");
    }

    public static int getMaxStreamVolume(int streamType)
    {
        AudioManager audioManager = (AudioManager) AppContextHolder.getAppContext().getSystemService("audio");
        // The maximum is halved with a right shift except on Kyocera-type devices. Example: a
        // stream maximum of 15 gives 7. Because isKyoceraDevice reads LCMS, a server flag can
        // change this scaling.
        if (isKyoceraDevice()) {
            return audioManager.getStreamMaxVolume(streamType);
        }
        return audioManager.getStreamMaxVolume(streamType) >> 1;
    }

    public static boolean isUserProfileSwitchSupported()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isUserProfSwitchSup")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isUserProfSwitchSup:" + LcmsDeviceSpecificConfiguration.getInstance().getIsUserProfSwitchSup());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsUserProfSwitchSup();
        }
        // Without an LCMS value, the tablet models, Nexus 6 and SM-T537V support switching; other
        // models do not.
        if (!isTabletModelSupported()) {
            String model = Build.MODEL;
            if (!model.contains("Nexus 6") && !model.contains("SM-T537V")) {
                return false;
            }
        }
        return true;
    }

    public static boolean isForceDataSupportToBeDisabled()
    {
        // Only iX101D1 disables forced data support; the same model also gets a long startup
        // delay.
        if (Build.MODEL.contains("iX101D1")) {
            Logger.log("DeviceSpecificConfiguration", "------ isForceDataSupportToBeDisabled return True");
            return true;
        }
        Logger.log("DeviceSpecificConfiguration", "------ isForceDataSupportToBeDisabled return False");
        return false;
    }

    public static boolean isSetAvatarUsingContentResolver()
    {
        int sdkInt = Build.VERSION.SDK_INT;
        Logger.log("DeviceSpecificConfiguration", "setAvtarUsingContentRslvr");
        // Pixel 2 above SDK 29 must not set the avatar through the content resolver; every other
        // case returns true.
        if (sdkInt > 29 && Build.MODEL.contains("Pixel 2")) {
            Logger.log("DeviceSpecificConfiguration", "setAvtarUsingContentRslvr false");
            return false;
        }
        return true;
    }

    public static JSONArray getUiFeaturesAccessibility()
    {
        // Writes two global flags before building the report, so calling this method also updates
        // ptxSipPushMessageSupported and quickCallSupported for the rest of the app.
        if (isPlayServicesPtxSupported()) {
            FeatureFlags.ptxSipPushMessageSupported = true;
        } else {
            FeatureFlags.ptxSipPushMessageSupported = false;
        }
        FeatureFlags.quickCallSupported = isQuickCallDevice();
        boolean ptx = FeatureFlags.ptxEnabled;
        boolean icv = isVibratorSupported();
        // icv ends up equal to isVibratorSupported().
        if (!isVibratorSupported()) {
            icv = false;
        }
        boolean callPriority = FeatureFlags.callPriority;
        boolean pttKeyUserAssign = FeatureFlags.pttKeyUserAssign;
        boolean audioProfile = FeatureFlags.audioProfileSupported;
        boolean accessoryCompatible = FeatureFlags.accessoryCompatible;
        boolean cbClient = FeatureFlags.ptxEnabled;
        boolean simpleUi = FeatureFlags.simpleUi;
        boolean nonTouchSpeedDial = FeatureFlags.nonTouchSpeedDial;
        boolean oneTouchPttKeyAction = FeatureFlags.oneTouchPttKeyAction;
        boolean restBasedPtx = FeatureFlags.restBasedPtx;
        boolean inCallTones = FeatureFlags.inCallTones;
        boolean emergencyAlert = FeatureFlags.emergencyAlert;
        boolean quickCallSupported = FeatureFlags.quickCallSupported;
        JSONArray array = new JSONArray();
        try {
            JSONObject object = new JSONObject();
            object.put("mobileApi", true);
            object.put("pka", false);
            object.put("ptx", ptx);
            object.put("drx", false);
            object.put("icv", icv);
            object.put("uiStats", true);
            object.put("iReconnect", true);
            object.put("callPriority", callPriority);
            object.put("pttKeyUserAssign", pttKeyUserAssign);
            object.put("audioProfile", audioProfile);
            object.put("accessoryCompatible", accessoryCompatible);
            object.put("pmo", false);
            object.put("isCbClient", cbClient);
            object.put("isSimpleUI", simpleUi);
            object.put("nonTouchSpeedDial", nonTouchSpeedDial);
            object.put("isCODFeatureEnabled", true);
            object.put("isCODP3FeatureEnabledPhase3", true);
            object.put("volumeSliderSupported", FeatureFlags.volumeSliderSupported);
            object.put("deeplinkingPhase2", false);
            object.put("oneTouchPttKeyAction", oneTouchPttKeyAction);
            object.put("tonePlayMode", true);
            object.put("isIDENSwGwSupported", false);
            object.put("isBulkContactAdditionSupported", false);
            object.put("isAppRestartFeatureSupported", true);
            object.put("callPermission", true);
            object.put("isBackgroundModeSupported", true);
            object.put("restbasedptx", restBasedPtx);
            object.put("restbasedcgp", false);
            object.put("lMRSubscriberIndentification", true);
            object.put("isEulaUpdateSupported", isEulaUpdateSupported());
            object.put("isBleConnected", GlobalSettingsAgent.bleConnected);
            object.put("isConvergedClient", true);
            object.put("languageSupport", FeatureFlags.languageSupport);
            object.put("isNativeDialerSpeedDialEnabled", FeatureFlags.nativeDialerSpeedDialEnabled);
            object.put("incallTones", inCallTones);
            object.put("networkTones", true);
            object.put("isEnhancedLoudnessEnabled",
                    ((AudioEnhancement.Settings) null).getInstance().isEnhancedLoudnessEnabled());
            object.put("isStealthModeEnabled", FeatureFlags.stealthModeEnabled);
            object.put("scanTalkBackSupport", true);
            object.put("editPOCmdn", false);
            object.put("callAudioBandSettings", false);
            object.put("isRedEndKeySupported", FeatureFlags.redEndKeySupported);
            object.put("manualDialSupported", true);
            object.put("isDefaultChannelSupported", false);
            object.put("isAmbientAlertSupported", false);
            object.put("isRememberLastCallSupported", false);
            if (!isBluetoothSettingSupported()) {
                object.put("isBluetoothSettingSupported", false);
            } else {
                object.put("isBluetoothSettingSupported", true);
            }
            object.put("isDoNotSellEnabled", false);
            object.put("isOnePTTLiteSupported", false);
            boolean mcVideoSupported = FeatureFlags.mcVideoSupported;
            // Several keys, like this one, are added only when their flag is true; a false flag
            // leaves the key out of the JSON instead of writing false.
            if (mcVideoSupported) {
                object.put("isMCVideoSupported", mcVideoSupported);
            }
            boolean nativeToneSupported = FeatureFlags.nativeToneSupported;
            if (nativeToneSupported) {
                object.put("isNativeToneSupport", nativeToneSupported);
            }
            object.put("bgcSettingSupported", true);
            object.put("vmfSupported", FeatureFlags.vmfSupported);
            object.put("isSubscriptionEnhSupported", true);
            object.put("isSyncGwMitigationSupported", true);
            object.put("isNetworkAndLocationInfoSupported", true);
            object.put("isInteropPTXAllowed", true);
            if (FeatureFlags.emergencyAlert) {
                object.put("EmergencyAlert", emergencyAlert);
            }
            object.put("isUADFeatureEnabled", FeatureFlags.uadFeatureEnabled);
            object.put("isABDGEnabled", true);
            boolean tabOidcCodeSupported = FeatureFlags.tabOidcCodeSupported;
            if (tabOidcCodeSupported) {
                object.put("isTabOidcCodeSupported", tabOidcCodeSupported);
            }
            // The booster flag is reported only where the device supports a booster; MSLB-MKZ
            // always reports false.
            if (!isVolumeBoosterSupported()) {
                object.put("isVolumeBoosterSupported", false);
            } else {
                object.put("isVolumeBoosterSupported", FeatureFlags.volumeBoosterSupported);
            }
            object.put("deviceSharingPhase2", FeatureFlags.deviceSharingPhase2);
            object.put("isExplicitLoginSupported", FeatureFlags.explicitLoginSupported);
            boolean statusMessageEnabled = FeatureFlags.statusMessageEnabled;
            if (statusMessageEnabled) {
                object.put("isStatusMessageEnabled", statusMessageEnabled);
            }
            boolean ptxSipPushMessageSupported = FeatureFlags.ptxSipPushMessageSupported;
            if (ptxSipPushMessageSupported) {
                object.put("isPTXSIPPushMessageSupported", ptxSipPushMessageSupported);
            }
            object.put("isEnhancedStatusMessageSupported", true);
            object.put("isIntentBasedSMSSupported", true);
            object.put("riskMitigationSupported", false);
            object.put("isRadioNext", false);
            object.put("isLazyLoadingSupported", true);
            object.put("isFileTypeValidationSupported", true);
            object.put("noSyncPTTHistory", true);
            object.put("inCallTonesVolumeControl", false);
            object.put("isEmergencyPhase2", true);
            object.put("isGPSLocationMandatory", false);
            object.put("isLocationNotMandatory", true);
            boolean activationViaCodeOnly = FeatureFlags.activationViaCodeOnly;
            if (activationViaCodeOnly) {
                object.put("isActivationViaCodeOnly", activationViaCodeOnly);
            }
            object.put("isLocationSubscribeSupported", true);
            object.put("isUserProfileSupported", FeatureFlags.userProfileSupported);
            object.put("isHookSignallingSupported", FeatureFlags.hookSignallingSupported);
            object.put("isFullDuplexSupported", FeatureFlags.fullDuplexSupported);
            object.put("isKpiCallOptimizationSupported", true);
            object.put("isGdprSupported", FeatureFlags.gdprSupported);
            object.put("isMcPttBannerSupported", false);
            object.put("isQuickCallSupported", quickCallSupported);
            boolean userLessModeSupported = FeatureFlags.userLessModeSupported;
            if (userLessModeSupported) {
                object.put("isUserLessModeSupported", userLessModeSupported);
            }
            object.put("isRadioModeEnabled", false);
            object.put("isProfileForUserLessSupported", true);
            object.put("isShortEmergencyTimerValue", false);
            object.put("isSaveMediaAllowed", true);
            object.put("isGrpSyncOptEnabled", false);
            object.put("isKpiLogToAdb", true);
            object.put("isMDMRestrictionEnabled", false);
            object.put("hideChannelPicker", FeatureFlags.hideChannelPicker);
            object.put("isMessageOnlyClientSupported", true);
            object.put("isMessageOnlyClientSupported", true);
            object.put("isSubLcdKeySupported", GlobalSettingsAgent.isSubLcdKeySupported());
            object.put("mStartReqFromIDMValidation", GlobalSettingsAgent.launchFromIdm);
            object.put("isOSMHamburgerMenuSupported", true);
            // The key is true whenever the engineering generic settings string is non-empty.
            if (GlobalSettingsAgent.getInstance().getEngGenericSettings().length() > 0) {
                object.put("isEngGenericSettingsSupported", true);
            } else {
                object.put("isEngGenericSettingsSupported", false);
            }
            object.put("mcpttStandardSupport", false);
            object.put("is3GppGeoFenceSupported", FeatureFlags.geoFence3gppSupported);
            object.put("isBlastToneSupported", FeatureFlags.blastToneSupported);
            // Either geofence or blast-tone support adds both fence display keys.
            if (FeatureFlags.geoFence3gppSupported || FeatureFlags.blastToneSupported) {
                object.put("showPriorityFences", true);
                object.put("showGeoFences", true);
            }
            object.put("isFrequencyChangeSupported", true);
            object.put("videoDragDropSupport", true);
            object.put("isAutoLogPublishEnabled", false);
            object.put("isTrimZeroSupported", FeatureFlags.trimZeroSupported);
            object.put("isCallWidgetSupported", FeatureFlags.callWidgetSupported);
            object.put("isWirelessAccessorySupported", FeatureFlags.wirelessAccessorySupported);
            if (FeatureFlags.inAppCameraAvailable) {
                object.put("isInAppCameraAvailable", true);
            } else {
                object.put("isInAppCameraAvailable", false);
            }
            if (FeatureFlags.imageZoomEnabled) {
                object.put("isImageZoomEnabled", true);
            } else {
                object.put("isImageZoomEnabled", false);
            }
            object.put("isLockScreenOptSupported", FeatureFlags.lockScreenOptSupported);
            object.put("isVideoNotificationSupported", false);
            object.put("isSettingSearchSupported", FeatureFlags.settingSearchSupported);
            object.put("isUcEnhancementSupported", FeatureFlags.ucEnhancementSupported);
            object.put("isHMenuLogoutSupported", FeatureFlags.hMenuLogoutSupported);
            object.put("isAutoRecoverySupported", true);
            object.put("isContactCardSelectionSupported", true);
            object.put("isCallSCRSFDSupported", FeatureFlags.callScrsfdSupported);
            array.put(object);
            Logger.log("[DeviceSpecificConfiguration]", "getUIFeaturesAccessibility() JSON array data = " + array);
            return array;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    public static long getToneDelay(long toneId)
    {
        // A simpler table than getPlayToneDelay, with no model check for tones 9 and 40. Tones 9
        // and 40 get 200 ms on any device, RG220 gets 100 ms for tone 17, and everything else gets
        // 0.
        if (toneId != 9L && toneId != 40L) {
            if (getModel().contains("RG220") && toneId == 17L) {
                return 100L;
            }
            return 0L;
        }
        return 200L;
    }

    public static long getRingerModeReceiverDelay()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("dt_mIsRingerModeRecvReg")) {
            Logger.log("[Parameter from LCMS server:]",
                    "dt_mIsRingerModeRecvReg:"
                    + LcmsDeviceSpecificConfiguration.getInstance().getDt_mIsRingerModeRecvReg());
            return LcmsDeviceSpecificConfiguration.getInstance().getDt_mIsRingerModeRecvReg();
        }
        // Without an LCMS value, SM-T707 waits 200 ms before the ringer-mode receiver; other
        // models wait 0.
        if (Build.MODEL.contains("SM-T707")) {
            return 200L;
        }
        return 0L;
    }

    public static boolean isQuickCallDevice()
    {
        // getUiFeaturesAccessibility copies this into FeatureFlags.quickCallSupported.
        return getModel().contains("UV350");
    }

    public static String getDevice()
    {
        // Build.DEVICE, the device code name, is used only by the FZ-X1 variant checks.
        return Build.DEVICE;
    }

    public static boolean isOneTouch4033Family()
    {
        String model = Build.MODEL;
        // Unlike isAlcatelDevice, this leaves out ONE TOUCH 5036A.
        return model.contains("ONE TOUCH 4033X") || model.contains("ONE TOUCH 4033A") || model.contains("5050A");
    }

    public static boolean isPixelBleAudioSupported()
    {
        // All three must hold: BLE audio enabled, a Pixel model, and SDK 31 or newer.
        return GlobalSettingsAgent.bleAudioEnabled && getModel().contains("Pixel") && Build.VERSION.SDK_INT >= 31;
    }

    public static boolean isE6782AndE6560()
    {
        String model = Build.MODEL;
        // E6560C is already covered by the E6560 substring test; E4710 is also included.
        return model.contains("E6782") || model.contains("E6560") || model.contains("E6560C")
                || getModel().contains("E4710");
    }

    public static boolean isPttIntentOnlyDevice()
    {
        // LEX L11, the RG hard-key intent models (which may come from LCMS), UV350 and an exact
        // C6930 handle PTT only through intents.
        if (!isLexL11Device() && !isRgPttHardKeyIntentDevice() && !getModel().contains("UV350")
                && !getModel().equals("C6930")) {
            return false;
        }
        Logger.log("[DeviceSpecificConfiguration]", "Handle PTT Key events only via Intent...");
        return true;
    }

    public static boolean isNotVerizonSamsungDevice()
    {
        // Returns false for any model in this list and true for all others.
        if (!getModel().contains("SM-N960U") && !getModel().contains("SM-T387V") && !getModel().contains("SM-G900V")
                && !getModel().contains("SM-N910V") && !getModel().contains("SM-G935V")
                && !getModel().contains("SM-T377V") && !getModel().contains("SM-J320V")
                && !getModel().contains("SM-G950U") && !getModel().contains("SM-N950U")
                && !getModel().contains("SM-G960U") && !getModel().contains("SM-T378V")
                && !getModel().contains("SM-G973U") && !getModel().contains("SM-G977U")
                && !getModel().contains("SM-A102U") && !getModel().contains("SM-T727V")
                && !getModel().contains("SM-N976V") && !getModel().contains("SM-A505U")
                && !getModel().contains("SM-G715U") && !getModel().contains("SM-G988U")
                && !getModel().contains("SM-T307U")) {
            return true;
        }
        Logger.log("[DeviceSpecificConfiguration]", "returning false for Samsung Note 9 device");
        return false;
    }

    public static boolean isNotExDevice()
    {
        // Any model containing "Ex 01" returns false, including "Smart-Ex 01".
        return !getModel().contains("Ex 01");
    }

    public static boolean isMcTonesPlay(Context context)
    {
        String[] assetFiles;
        try {
            // Lists the 48 kHz asset folder; a read failure returns false at once.
            assetFiles = context.getAssets().list("assets_48KHz");
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        Logger.log("[DeviceSpecificConfiguration]", "isMCTonesPlay list.length" + assetFiles.length);
        // On LEX L11 the tone sounds are loaded as a side effect. Whatever the listing finds, the
        // method returns false unless the read failed.
        if (isLexL11Device()) {
            PlayToneManager.getInstance().loadSound();
        }
        return false;
    }

    public static boolean isEthernetSupported()
    {
        // T21G is the only model with Ethernet support.
        if (getModel().contains("T21G")) {
            Logger.log("[DeviceSpecificConfiguration]", "Ethernet support is enabled ");
            return true;
        }
        Logger.log("[DeviceSpecificConfiguration]", "Ethernet support is not enabled ");
        return false;
    }

    public static String getChannelCount()
    {
        String channelCount = CallSettings.getInstance().getChannelCount();
        // An LCMS chnCnt wins. Otherwise the models that getClockRate pins to "8000" get "1", and
        // every other model keeps the stored channel count read above.
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("chnCnt")) {
            Logger.log("[Parameter from LCMS server:]",
                    "chnCnt:" + LcmsDeviceSpecificConfiguration.getInstance().getChnCnt());
            return LcmsDeviceSpecificConfiguration.getInstance().getChnCnt();
        }
        return getModel().contains("RG310") || getModel().contains("RG160") || getModel().contains("E6782")
                || getModel().contains("XP5700") || getModel().contains("XP7700") || getModel().contains("SGH-I547C")
                || getModel().contains("SM-G531H") || getModel().contains("SGH-I547") || getModel().contains("XT1585")
                || getModel().contains("SM-T377V") ? "1" : channelCount;
    }

    public static boolean isMotoOrRg310Device()
    {
        // Three model strings matched by substring.
        return getModel().contains("XT1030") || getModel().contains("XT1080") || getModel().contains("RG310");
    }

    public static boolean isNotVanGogh()
    {
        // Negation of a single substring test on Build.MODEL.
        return !Build.MODEL.contains("VanGogh");
    }

    public static boolean isIntentBasedPttKeyDevice(String deviceModel)
    {
        Logger.log("[DeviceSpecificConfiguration]", "isIntentBasedPTTKeyDevice : " + deviceModel);
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isIntentBasedPTTKeyDevice")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isIntentBasedPTTKeyDevice:"
                    + LcmsDeviceSpecificConfiguration.getInstance().getIsIntentBasedPTTKeyDevice());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsIntentBasedPTTKeyDevice();
        }
        // Mostly tests the deviceModel argument. ur7_msi, toronto_sd7, sq80x, VanGogh, T21G, RG190
        // and the LEX L11 check read Build.MODEL instead, so the argument does not matter for
        // those models.
        return deviceModel.contains("RG220") || deviceModel.contains("DH-B310K") || deviceModel.contains("RG740")
                || deviceModel.contains("RG720") || deviceModel.contains("RG735") || deviceModel.contains("E6782")
                || deviceModel.contains("KC-S701") || deviceModel.contains("E4710") || deviceModel.contains("RG310")
                || deviceModel.contains("RG360") || deviceModel.contains("RG160") || deviceModel.contains("RG170")
                || deviceModel.contains("RG500") || deviceModel.contains("RG930i") || deviceModel.contains("E4610")
                || deviceModel.contains("E4620") || deviceModel.contains("XP8800") || deviceModel.contains("XP5800")
                || deviceModel.contains("XP3800") || deviceModel.contains("X320") || deviceModel.contains("XP3900")
                || deviceModel.contains("S50c") || deviceModel.contains("RG730") || deviceModel.contains("E6810")
                || deviceModel.contains("E6820") || deviceModel.contains("E6830") || deviceModel.contains("E6790")
                || deviceModel.contains("Smart-Ex 01") || deviceModel.contains("FZ-X1")
                || deviceModel.contains("E6833") || deviceModel.contains("TC55") || deviceModel.contains("TC75")
                || deviceModel.contains("TC56") || deviceModel.contains("XP5800") || deviceModel.contains("XP7700")
                || deviceModel.contains("E4750") || deviceModel.contains("LEX L10ig")
                || deviceModel.contains("LEX F10") || deviceModel.contains("E6560")
                || deviceModel.contains("SM-G870W") || deviceModel.contains("SM-G390W")
                || deviceModel.contains("XP5700") || deviceModel.contains("LEX L10i") || isLexL11Device()
                || deviceModel.contains("LEX C10") || deviceModel.contains("IS520_1") || deviceModel.contains("E6910")
                || deviceModel.contains("S48c") || deviceModel.contains("S31") || deviceModel.contains("CM17")
                || deviceModel.contains("ur7_row") || Build.MODEL.contains("ur7_msi") || deviceModel.contains("UV350")
                || deviceModel.contains("E6920") || deviceModel.contains("SM-G888F") || deviceModel.contains("M16")
                || deviceModel.contains("RG725") || deviceModel.contains("PSM01E") || deviceModel.contains("RG760")
                || deviceModel.contains("RG650") || deviceModel.contains("SM-G889F")
                || deviceModel.contains("SM-G889A") || deviceModel.contains("TC57") || deviceModel.contains("TC77")
                || deviceModel.contains("FZ-N1") || deviceModel.contains("RG655")
                || deviceModel.contains("Smart-Ex02 ROW") || deviceModel.contains("UR5")
                || getModel().equals("toronto_sd7") || getModel().equals("sq80x") || getModel().contains("VanGogh")
                || getModel().contains("T21G") || getModel().contains("RG190");
    }

    public static boolean isBgPttKeyHandlingOnly()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isPTTKeyIntHndlDev")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isPTTKeyIntHndlDev:" + LcmsDeviceSpecificConfiguration.getInstance().getIsPTTKeyIntHndlDev());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsPTTKeyIntHndlDev();
        }
        // Without an LCMS value, these five models handle the PTT key only in the background.
        if (!getModel().contains("E4610") && !Build.MODEL.contains("E4810") && !getModel().contains("E4620")
                && !getModel().contains("E4750") && !getModel().contains("T21G")) {
            return false;
        }
        Logger.log("DeviceSpecificConfiguration", "----isBGPTTKeyHandlingOnlyDevice()----- true");
        return true;
    }

    public static boolean isE4750Device()
    {
        // E4750 is also in isE4710OrE4750Device and isBgPttKeyHandlingOnly.
        if (getModel().contains("E4750")) {
            return true;
        }
        return false;
    }

    public static boolean isRgPttHardKeyIntentDevice()
    {
        Logger.log("[DeviceSpecificConfiguration]", "RgDeviceWithPttHardKeyIntent ");
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("rgDeviceWithPttHardKeyIntent")) {
            Logger.log("[Parameter from LCMS server:]",
                    "rgDeviceWithPttHardKeyIntent:"
                    + LcmsDeviceSpecificConfiguration.getInstance().getRgDeviceWithPttHardKeyIntent());
            return LcmsDeviceSpecificConfiguration.getInstance().getRgDeviceWithPttHardKeyIntent();
        }
        // The LCMS value, when sent, also changes isPttIntentOnlyDevice, which calls this method.
        return getModel().contains("RG760") || getModel().contains("RG650") || getModel().contains("IS530")
                || getModel().contains("RG725") || getModel().contains("PSM01E");
    }

    public static long getVoiceMessageFallbackDelay()
    {
        // Only applies when the network mode string equals voicemsgfallback, ignoring case. FZ-X1
        // waits 150 ms, SM-G900V/A waits 100 ms, and everything else waits 0.
        if (getModel().contains("FZ-X1") && POCMisc.getInstance().getNetworkMode().equalsIgnoreCase("voicemsgfallback")) {
            return 150L;
        }
        if (isSmG900vOrA() && POCMisc.getInstance().getNetworkMode().equalsIgnoreCase("voicemsgfallback")) {
            return 100L;
        }
        return 0L;
    }

    public static boolean isRg760OrNote9(boolean checkNote9)
    {
        // RG760 always matches. SM-N960U matches only when the caller passes true.
        return getModel().contains("RG760") || checkNote9 && getModel().contains("SM-N960U");
    }

    public static boolean isSmG900vOrA()
    {
        return getModel().contains("SM-G900V") || getModel().contains("SM-G900A");
    }

    public static boolean isEvolveOrIqn()
    {
        // MSLB-MKZ is grouped here with EVOLVE and IQN 5000.
        return getModel().contains("EVOLVE") || getModel().contains("IQN 5000") || getModel().contains("MSLB-MKZ");
    }

    public static boolean shouldLogoutOnSimRemoval()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("appLgotOnSimRem")) {
            Logger.log("[Parameter from LCMS server:]",
                    "appLgotOnSimRem:" + LcmsDeviceSpecificConfiguration.getInstance().getappLgotOnSimRem());
            return LcmsDeviceSpecificConfiguration.getInstance().getappLgotOnSimRem();
        }
        String model = Build.MODEL;
        // Without an LCMS value, these two models log out when the SIM is removed; other models do
        // not.
        if (!model.contains("GT-I9100M") && !model.contains("SGH-I727")) {
            return false;
        }
        Logger.log("[DeviceSpecificConfiguration]",
                "shouldAppLogoutOnSimRemoval: Device detected which can remove sim directly ");
        return true;
    }

    public static boolean isKyoceraDevice()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isDevModKyo")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isDevModKyo:" + LcmsDeviceSpecificConfiguration.getInstance().getIsDevModKyo());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsDevModKyo();
        }
        String model = Build.MODEL;
        // getMaxStreamVolume uses this result to decide whether to halve the volume range, so an
        // LCMS isDevModKyo value also affects volume.
        return model.contains("E6782") || model.contains("E6560") || model.contains("E4710")
                || model.contains("E6790") || model.contains("E4610") || getModel().contains("E4620")
                || model.contains("E4750") || model.contains("E6833") || model.contains("E6830");
    }

    public static boolean isNotActivationViaCodeOnly()
    {
        // The inverse of FeatureFlags.activationViaCodeOnly.
        return !FeatureFlags.activationViaCodeOnly;
    }

    public static boolean isEnableSpeakerForGsmCall()
    {
        boolean enableSpeaker = false;
        Logger.log("[DeviceSpecificConfiguration]", "----------------enableSpeakerForGsmCall--------------");
        // Every model enables the speaker for GSM calls except SM-G889F.
        if (!getModel().contains("SM-G889F")) {
            Logger.log("[DeviceSpecificConfiguration]", "----------------enableSpeakerForGsmCall--------true------");
            enableSpeaker = true;
        }
        return enableSpeaker;
    }

    public static boolean isRgFamilyDevice()
    {
        // The broadest RG grouping in the class, including PSM01E, DH-B310K, H240S and IS520_1.
        return getModel().contains("PSM01E") || getModel().contains("RG725") || getModel().contains("RG760")
                || getModel().contains("RG650") || getModel().contains("RG160") || getModel().contains("RG220")
                || getModel().contains("RG310") || getModel().contains("RG360") || getModel().contains("RG400")
                || getModel().contains("RG500") || getModel().contains("RG720") || getModel().contains("RG730")
                || getModel().contains("RG735") || getModel().contains("RG930i") || getModel().contains("DH-B310K")
                || getModel().contains("H240S") || getModel().contains("IS520_1");
    }

    public static int getSelectKeyCode()
    {
        // E4811, which also covers E4811NC, uses key code 23 for select; every other model uses
        // 66.
        if (Build.MODEL.contains("E4811")) {
            return 23;
        }
        return 66;
    }

    public static boolean isSamsungManufacturer()
    {
        String manufacturer = Build.MANUFACTURER;
        // The inverse of isNotSamsungManufacturer, with the same two spellings.
        return manufacturer.contains("SAMSUNG") || manufacturer.contains("samsung");
    }

    public static boolean isUv350OrUr5()
    {
        // Both names are substrings, so UR5 also matches through the UR5 test.
        return getModel().contains("UV350") || getModel().contains("UR5");
    }

    public static boolean isBatteryOptimizationSupported()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isBattOptSupp")) {
            Logger.log("[Parameter from LCMS server:]",
                    "isBattOptSupp:" + LcmsDeviceSpecificConfiguration.getInstance().getIsBattOptSupp());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsBattOptSupp();
        }
        // Without an LCMS value, every model supports battery optimisation except one containing
        // E4610.
        return !getModel().contains("E4610");
    }

    public static boolean isAdjustStreamVolume()
    {
        if (FeatureFlags.lcmsPortingEnabled && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("adjustStreamVolume")) {
            Logger.log("[Parameter from LCMS server:]",
                    "adjustStreamVolume:" + LcmsDeviceSpecificConfiguration.getInstance().getAdjustStreamVolume());
            return LcmsDeviceSpecificConfiguration.getInstance().getAdjustStreamVolume();
        }
        // Without an LCMS value, E4610 must equal the model exactly, while E4620 matches as a
        // substring.
        return getModel().equals("E4610") || getModel().contains("E4620");
    }

    /**
     * A one-touch call (OTC) action is set for the PTT key, which a non-DRX device then performs
     * on key down (PttHardKeyEventProcessor).
     */
    public static boolean isOtcReqForNonDrx()
    {
        // Any current mode other than ENUM_ACTION_NORMAL counts, so a new PttKeyFeatureAction
        // value would also make this true.
        return GlobalSettingsAgent.PTT_KEY_CURRENTMODE != PttKeyFeatureAction.ENUM_ACTION_NORMAL;
    }

    /**
     * Devices that route Bluetooth audio through the proxy service APIs instead of SCO do not
     * start SCO for a pending call when a headset connects.
     */
    public static boolean isHeadsetConnectHandlingDisabled()
    {
        // True exactly when the device needs no Bluetooth optimisation and the routing mode is not
        // 1.
        return !isBtScoRoutingRequired();
    }
}
