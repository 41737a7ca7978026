/*
 * Holds device parameters from the LCMS server in one name-to-value map behind a lazily created
 * singleton. apply merges each settings element into the map, isParameterFromLcms reports whether
 * a name has been received, and the typed getters convert the stored raw value on every read
 * through bool, lng, integer or str. A getter called for a name that was never received does not
 * report it: bool gives false, str gives null, and the numeric forms throw NumberFormatException,
 * so callers check isParameterFromLcms first. Every method that touches the map is synchronized on
 * the instance, so a concurrent apply and read do not interleave.
 */
package com.fenmezo.platform;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import obfuscated.LogHelper;

/**
 * Device parameters sent by the LCMS server. DeviceSpecificConfiguration asks isParameterFromLcms
 * first and uses the getter only then; with nothing applied, every device default stays in force.
 */
public class LcmsDeviceSpecificConfiguration {
    private static final String TAG = "LcmsDeviceSpecificConfiguration";
    private static LcmsDeviceSpecificConfiguration instance;
    /**
     * Values are kept as JSONObject.opt returned them (Boolean, Number, String, JSONObject.NULL
     * and so on) and are converted only when a getter reads them.
     */
    private final Map<String, Object> values = new HashMap<>();

    /**
     * The class lock makes concurrent first calls share one instance.
     */
    public static synchronized LcmsDeviceSpecificConfiguration getInstance() {
        if (instance == null) {
            instance = new LcmsDeviceSpecificConfiguration();
        }
        return instance;
    }

    /**
     * Takes the LCMS settings array, each element an object of parameter name to value, e.g.
     * [{"getSlpDur": 500, "isSetModeReq": true}]. Later elements override earlier ones; a null
     * array leaves the stored parameters as they are.
     */
    public synchronized void apply(JSONArray settings) {
        // A null array returns before the log line, so nothing is logged either.
        if (settings == null) {
            return;
        }
        for (int i = 0; i < settings.length(); i++) {
            JSONObject entry = settings.optJSONObject(i);
            // Elements that are not JSON objects, such as a bare string or number, are skipped
            // without stopping the loop.
            if (entry == null) {
                continue;
            }
            for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // put replaces any earlier value, so [{"getSlpDur":500},{"getSlpDur":800}] leaves
                // 800. Names absent from this array keep values from earlier apply calls, because
                // nothing is ever removed.
                values.put(key, entry.opt(key));
            }
        }
        LogHelper.logDebug(TAG, "LCMS parameters applied: " + values.keySet());
    }

    /**
     * This is true once any apply has stored the name, even when its JSON value was null.
     */
    public synchronized boolean isParameterFromLcms(String key) {
        return values.containsKey(key);
    }

    private synchronized boolean bool(String key) {
        Object v = values.get(key);
        // A Boolean is returned as is. Any other value counts only if its text is "true" in any
        // case, or exactly "1". So the number 1 gives true, 1.0 gives "1.0" and false, and JSON
        // null gives false.
        return v instanceof Boolean ? (Boolean) v : Boolean.parseBoolean(String.valueOf(v)) || "1".equals(String.valueOf(v));
    }

    private synchronized long lng(String key) {
        Object v = values.get(key);
        // A Number is truncated, so 2.9 becomes 2. Text is trimmed and then parsed, so " 500 "
        // becomes 500. Non-numeric text, JSON null or a missing name throws NumberFormatException.
        return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v).trim());
    }

    private int integer(String key) {
        // The cast keeps only the low 32 bits, so 4294967297 reads as 1. The lock is taken inside
        // lng.
        return (int) lng(key);
    }

    private synchronized String str(String key) {
        Object v = values.get(key);
        // A missing name gives null. JSON null gives the text "null", and numbers give their
        // decimal text, so 8000 becomes "8000".
        return v == null ? null : String.valueOf(v);
    }

    /**
     * Each getter reads exactly the key in its string literal. The getter name does not always
     * match it, for example getGetSlpDur reads "getSlpDur".
     */
    public boolean getAdjustStreamVolume() { return bool("adjustStreamVolume"); }
    public boolean getappLgotOnSimRem() { return bool("appLgotOnSimRem"); }
    public boolean getCamImgCrpMimeTyp() { return bool("camImgCrpMimeTyp"); }
    public boolean getChkVceCallAudRoutAmbtCallActiv() { return bool("chkVceCallAudRoutAmbtCallActiv"); }
    public boolean getClrAndNImgFile() { return bool("clrAndNImgFile"); }
    public boolean getDelReqToCanVidRec() { return bool("delReqToCanVidRec"); }
    public boolean getDelayreqdForSoundPoolTonePlay() { return bool("delayreqdForSoundPoolTonePlay"); }
    public boolean getEarPcModSup() { return bool("earPcModSup"); }
    public boolean getGsmCallSup() { return bool("gsmCallSup"); }
    public boolean getImagecropnotSuppDev() { return bool("imagecropnotSuppDev"); }
    public boolean getImgUrifrmFileProv() { return bool("imgUrifrmFileProv"); }
    public boolean getIsBattOptSupp() { return bool("isBattOptSupp"); }
    public boolean getIsBleAclConnReq() { return bool("isBleAclConnReq"); }
    public boolean getIsClearFlagsReq() { return bool("isClearFlagsReq"); }
    public boolean getIsDelReqForMovTsktoBack() { return bool("isDelReqForMovTsktoBack"); }
    public boolean getIsDevModKyo() { return bool("isDevModKyo"); }
    public boolean getIsEmegModeSupport() { return bool("isEmegModeSupport"); }
    public boolean getIsFixTnVolReq() { return bool("isFixTnVolReq"); }
    public boolean getIsHwAcclDev() { return bool("isHwAcclDev"); }
    public boolean getIsIntentBasedPTTKeyDevice() { return bool("isIntentBasedPTTKeyDevice"); }
    public boolean getIsMedPlyRstReq() { return bool("isMedPlyRstReq"); }
    public boolean getIsMp4FileSupt() { return bool("isMp4FileSupt"); }
    public boolean getIsNatDlSupDev() { return bool("isNatDlSupDev"); }
    public boolean getIsPlayInCallTnSndPl() { return bool("isPlayInCallTnSndPl"); }
    public boolean getIsPrtWkLkReqAtVibr() { return bool("isPrtWkLkReqAtVibr"); }
    public boolean getIsPTTKeyIntHndlDev() { return bool("isPTTKeyIntHndlDev"); }
    public boolean getIsPTTKeySupDev() { return bool("isPTTKeySupDev"); }
    public boolean getIsRGSupDev() { return bool("isRGSupDev"); }
    public boolean getIsSetModeReq() { return bool("isSetModeReq"); }
    public boolean getIsSlpLgcReq() { return bool("isSlpLgcReq"); }
    public boolean getIsTrsnGrpReq() { return bool("isTrsnGrpReq"); }
    public boolean getIsUserProfSwitchSup() { return bool("isUserProfSwitchSup"); }
    public boolean getNaiveVolLevelReq() { return bool("naiveVolLevelReq"); }
    public boolean getOnNewIntentMoveAppBG() { return bool("onNewIntentMoveAppBG"); }
    public boolean getOnRestartMoveAppBG() { return bool("onRestartMoveAppBG"); }
    public boolean getPicisFrmCam() { return bool("picisFrmCam"); }
    public boolean getPrivModeSupp() { return bool("privModeSupp"); }
    public boolean getReqIgnOpt() { return bool("reqIgnOpt"); }
    public boolean getRgDeviceWithPttHardKeyIntent() { return bool("rgDeviceWithPttHardKeyIntent"); }
    public boolean getRstAudRtDisSpk() { return bool("rstAudRtDisSpk"); }
    public boolean getSelf_presence_dnd_vector() { return bool("self_presence_dnd_vector"); }
    public boolean getStVceCallAudRoutThrdDisbSpkPhn() { return bool("stVceCallAudRoutThrdDisbSpkPhn"); }
    public boolean getTaskOnCret() { return bool("taskOnCret"); }
    public boolean getVibAlertSupp() { return bool("vibAlertSupp"); }
    public boolean getWvSFWLayType() { return bool("wvSFWLayType"); }
    /**
     * These int getters go through integer, so out-of-range values wrap as described there.
     */
    public int getAudChannelApiCallSeq() { return integer("audChannelApiCallSeq"); }
    public int getDefAudMode() { return integer("defAudMode"); }
    public int getDefAudSrc() { return integer("defAudSrc"); }
    public int getDefaultAudioStream() { return integer("defaultAudioStream"); }
    public int getDtReqForCaptureVideo() { return integer("dtReqForCaptureVideo"); }
    public int getDt_stVceCallAudRoutThrd() { return integer("dt_stVceCallAudRoutThrd"); }
    /**
     * This getter sits among the numeric ones but reads its value as a boolean through bool.
     */
    public boolean getIsModeChangeReqInCall() { return bool("isModeChangeReqInCall"); }
    public int getUnMuteMicDelayForSoundPool() { return integer("unMuteMicDelayForSoundPool"); }
    public long getDt_AftNwUp() { return lng("dt_AftNwUp"); }
    public long getDt_initBtRfCommTH() { return lng("dt_initBtRfCommTH"); }
    public long getDt_mIsRingerModeRecvReg() { return lng("dt_mIsRingerModeRecvReg"); }
    public long getGetSlpDur() { return lng("getSlpDur"); }
    /**
     * These two return text even when the server sent a number.
     */
    public String getChnCnt() { return str("chnCnt"); }
    public String getClockRate() { return str("clockRate"); }
}
