/*
 * Holds the app's process-wide call, media, permission and lifecycle state in one lazily created
 * singleton, together with helpers that read and change that state. Most members are flags with
 * logging getters and setters. The larger methods turn engine and system inputs into state:
 * setActiveCallType merges call types, setAppBgFgStatus tracks background and foreground moves,
 * and updateFeatureBits copies the reversed feature-set string into GlobalSettingsAgent and
 * FeatureFlags. Incoming mobile-API intents go through processEeiEvents, which checks the sender
 * with isIntentAllowed against signer fingerprints that parseFingerPrint stores in shared
 * preferences, and then replies, forwards or launches the app. Engine requests are JSON objects of
 * apiId, argCount, argType and argData passed to CdeInterface.setGenericApi, and the public fields
 * are read and written without locking.
 */
package obfuscated;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Network;
import android.os.Build;

import com.kn.jni.KN_CallSupplInfo;
import com.kn.jni.KN_FEATURE_SET_BITS;
import com.kn.jni.KN_GENERIC_API_ID;
import com.kn.jni.KN_GenericString;
import com.kn.jni.KN_STATUSMESSAGE_TYPE;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import com.kn.jni.KN_StatusMessageText;
import com.kn.jni.KN_StatusMessageValue;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.net.SocketFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class POCMisc {

	/**
	 * Created by the first getInstance call and set back to null by clearInstance. The next
	 * getInstance then builds a fresh object, so every instance field returns to its declared
	 * default.
	 */
	public static POCMisc instance;
	/**
	 * Static, unlike the other flags, so its value survives clearInstance. It is still set and
	 * read through the instance methods setDebugEnabled and isDebugEnabled.
	 */
	public static boolean debugEnabled;
	/**
	 * Static like debugEnabled, so it outlives clearInstance. It is set and read through
	 * setRecordingEnabled and isRecordingEnabled.
	 */
	public static boolean recordingEnabled;
	public boolean callActive;
	public boolean lockScreenActive;
	public boolean appStartNeeded;
	public boolean newIntentReceived;
	public boolean kapInitDone;
	/**
	 * Read by isAmbientCallActive, logPreArrangedCallPerf and handleGsmCallChange. Every
	 * setActiveCall call also clears GlobalSettingsAgent.callSetupInProgress.
	 */
	public boolean activeCall;
	public boolean callConnected;
	public Network defaultNetwork;
	public int callCount = 0;
	public boolean gsmCallActive = false;
	/**
	 * Starts true, so handleGsmCallChange plays no pending alert tone until setTonePlayed(false)
	 * marks one as owed.
	 */
	public boolean tonePlayed = true;
	public boolean appInForeground = false;
	public boolean userInitiatedStartup = false;
	public boolean videoCallActive = false;
	public boolean groupCallActive = false;
	public boolean sipRegistered = false;
	public boolean hbServiceAlive = false;
	public String networkMode = "none";
	public boolean highQualityVideo = false;
	public boolean serviceOnStartCommandCalled = false;
	public boolean streamPaused = false;
	public boolean eeiBypassKey = false;
	public boolean zipCreatingInBg = false;
	public JSONObject profileJson = null;
	public boolean mcpttUser = false;
	public boolean locationDialogShown = false;
	public boolean readPhoneStateDialogShown = false;
	public boolean mobileAppActive = false;
	/**
	 * Compared by handleGsmCallChange against AlertType values to pick a tone, and reset to 0
	 * there once the tone step has run.
	 */
	public int alertType = 0;
	public boolean appInitState = false;
	public boolean appStartFromBootup = false;
	public boolean pageCallEstablished = false;
	public boolean adhocSupported = true;
	/**
	 * getIncomingCallJson points this at the same array object as incomingCallJson, and
	 * getRingingCallJson appends the ringing call to it. Because of that shared reference, the
	 * append also grows incomingCallJson.
	 */
	public JSONArray lastCallJsonArray = null;
	public boolean hotSimSwapDetected = false;
	public boolean simSwapDetected = false;
	public boolean screenShareEnabled = false;
	/**
	 * The defaults 480 x 640 are restored together with pltIdentifier and cameraIndex by
	 * resetVideoSettings.
	 */
	public int videoWidth = 480;
	public int videoHeight = 640;
	public int pltIdentifier = 0;
	public int cameraIndex = 0;
	public boolean autoAcceptFromNotification = false;
	public int maxVideoWidth = 1280;
	public int maxVideoHeight = 720;
	public boolean hideSurfaceViewRequested = false;
	public boolean pageCallIncoming = false;
	public boolean floorTakenStateChanged = false;
	/**
	 * Incremented by onFloorRequested and overwritten by setFloorRequestCount. Nothing in this
	 * class resets it on its own.
	 */
	public int floorRequestCount = 0;
	public int formStatus = 0;
	public boolean windowShared = false;
	public boolean contactUpdated = false;
	public boolean groupUpdated = false;
	/**
	 * The values 1, 1, 0 and 0 of frameRate, callPriority, retryCount and maxBitrate are the same
	 * ones resetVideoCodec writes back.
	 */
	public int frameRate = 1;
	public int callPriority = 1;
	public int retryCount = 0;
	public int maxBitrate = 0;
	/**
	 * Holds the last PTTData string accepted by processEeiEvents, stored before that event is
	 * answered or forwarded.
	 */
	public String eventData = "";
	public FloorStatus floorStatus = FloorStatus.ENUM_FLOOR_TAKEN;
	public UserType userType = UserType.ENUM_USER_NORMAL;
	public boolean ptxRecording = false;
	public boolean ptxPreviewing = false;
	public TransmissionMode transmissionMode = TransmissionMode.ENUM_UNKNOWN;
	public boolean locationPublished = false;
	public boolean ambientCall = false;
	public boolean remoteAmbientCall = false;
	public boolean callFromPendingList = false;
	public boolean catoCalled = false;
	public int cameraCount = 0;
	/**
	 * Logged by ordinal in both accessors, so setTransmissionStatus needs a non-null value.
	 */
	public KN_VIDEO_TRANSMISSION_STATUS transmissionStatus = KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_UNKNOWN;
	public boolean gsmRinging = false;
	public long lastActivityTime = 0L;
	public int connectionState = 0;
	public boolean moveAppToBackgroundOnSwipe = false;
	public boolean deviceGpsState = true;
	public boolean nwkRoamingState = false;
	public JSONObject callJson = null;
	public JSONArray incomingCallJson = null;
	public JSONObject ringingCallObject = null;
	public JSONArray pendingCallJson = null;
	public SocketFactory socketFactory = null;
	public boolean lcmsResponseReceived = false;
	public boolean initEventFromBt = false;
	public boolean initEventFromMobileApi = false;
	public boolean intentFromUsb = false;
	/**
	 * Written by storeCurrentTime in Logger.TIMESTAMP_FORMAT and printed in the TS field of
	 * logPreArrangedCallPerf.
	 */
	public String lastTimestamp = "";
	/**
	 * Set to true by processEeiEvents for an ET=102 event while floor control is idle. It is
	 * cleared again after that event's launch decision, so it normally lasts only for one event.
	 */
	public boolean floorHandleEvents = false;
	public boolean btConnectPermissionDialogShown = false;
	/**
	 * Stays -1 until setPltNwkType caches a value.
	 */
	public int pltNwkType = -1;
	/**
	 * Composite call type kept by setActiveCallType. A video type and a base type combine into one
	 * value, such as CALL_TYPE_PTT_VIDEO.
	 */
	public ActiveCallType currentCallType = ActiveCallType.CALL_TYPE_NONE;
	/**
	 * Starts as APP_STATE_UNKNOWN. setAppBgFgStatus moves it out of that state only when the
	 * incoming state is one of the four states it stores directly.
	 */
	public AppBgState appBgState = AppBgState.APP_STATE_UNKNOWN;

	/**
	 * The method is already synchronized on the class, and the inner block takes the same
	 * reentrant monitor. So instance creation always happens under that lock, and concurrent first
	 * calls share one object.
	 */
	public static synchronized POCMisc getInstance() {
		if(instance == null) {
			synchronized(POCMisc.class) {
				if(instance == null)
					instance = new POCMisc();
			}
		}

		return instance;
	}
	
	/**
	 * Nulls only the static reference. Callers holding the old object keep using it, while later
	 * getInstance calls get a new object with default fields.
	 */
	public void clearInstance(){
		instance=null;
	}
	
	/**
	 * Hashes content with the named MessageDigest algorithm and writes each digest byte as two
	 * lowercase hex digits, joined by colons. For example, digest bytes {0x0A, 0xFF} become
	 * "0a:ff". It throws NoSuchAlgorithmException when no provider knows the algorithm name.
	 * isIntentAllowed compares signer digests in this form against stored fingerprints.
	 */
	public static String digestHex(byte[] content, String algorithm) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance(algorithm);
		md.update(content);

		byte[] digestBytes = md.digest();
		StringBuilder result = new StringBuilder();

		for (int i = 0; i < digestBytes.length; ++i) {
			if (i != 0) {
				result.append(':');
			}

			// Masking with 0xff maps the signed byte to 0–255, so the byte -1 prints as "ff" and
			// not as the sign-extended "ffffffff".
			String hex = Integer.toHexString(digestBytes[i] & 0xff);
			// toHexString drops leading zeros, so values below 16 get a '0' pad. For example, 10
			// gives "a", which is written as "0a", keeping every byte at two characters.
			if (hex.length() == 1) {
				result.append('0');
			}

			result.append(hex);
		}

		return result.toString();
	}

	
	/**
	 * Copies a JSONObject into a HashMap. Nested arrays and objects are converted recursively
	 * through toList and toMap into Lists and Maps. All other values, JSONObject.NULL included,
	 * are stored unchanged, and key order is not kept.
	 */
	public static Map<String, Object> toMap(JSONObject object) throws JSONException {
		Map<String, Object> map = new HashMap<>();

		Iterator keysItr = object.keys();
		while(keysItr.hasNext()) {
			// JSONObject.keys() yields String keys, so this cast holds for every element.
			String key = (String) keysItr.next();
			Object value = object.get(key);

			if(value instanceof JSONArray) {
				value = toList((JSONArray) value);
			}

			else if(value instanceof JSONObject) {
				value = toMap((JSONObject) value);
			}
			map.put(key, value);
		}
		return map;
	}

	
	/**
	 * Mirror of toMap for arrays. It walks indexes 0 to length-1, so element order is kept, and it
	 * recurses through toMap and toList for nested containers.
	 */
	public static List<Object> toList(JSONArray array) throws JSONException {
		List<Object> list = new ArrayList<>();
		for(int i = 0; i < array.length(); i++) {
			Object value = array.get(i);
			if(value instanceof JSONArray) {
				value = toList((JSONArray) value);
			}

			else if(value instanceof JSONObject) {
				value = toMap((JSONObject) value);
			}
			list.add(value);
		}
		return list;
	}
	
	/**
	 * Parses pairs of hex characters into bytes, high nibble first. For example, "0aff" gives {10,
	 * -1}, since 0xff fits in a byte as -1. The input needs an even length: for an odd length,
	 * charAt(i+1) throws StringIndexOutOfBoundsException on the last pair.
	 */
	public static byte[] hexToBytes(String hexString) {
		int len = hexString.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			// Character.digit returns -1 for a character that is not a hex digit, and that -1 is
			// added into the byte. Only hex digits give the intended value.
			data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
					+ Character.digit(hexString.charAt(i+1), 16));
		}
		return data;
	}

	// Sends the fixed App2App response event
	public void sendApp2AppEvent() {
		// The third argument is the message length. 36 is the character count of this literal,
		// trailing carriage return included, the same way processEeiEvents passes json.length().
		EeiEventSender.getInstance().sendEvent("", "ET=202;VI=2;SI=1;TI=729;EE=APP2APP;\r", 36);
	}

	/**
	 * Formats the current time with Logger.TIMESTAMP_FORMAT and caches it on the singleton.
	 * processEeiEvents calls it for ET=102 events, and logPreArrangedCallPerf prints the cached
	 * value.
	 */
	public static void storeCurrentTime() {
		Date currentTime = new Date();
		String timestamp = Logger.TIMESTAMP_FORMAT.format(currentTime);
		POCMisc.getInstance().setLastTimestamp(timestamp);
	}

	/**
	 * Wraps a Java string in an engine KN_GenericString. bufLen is the UTF-8 byte count and
	 * bufSize is that count plus one. For example, "héllo" has 5 characters but 6 UTF-8 bytes, so
	 * bufLen is 6 and bufSize 7. An exception after construction is logged, and the partly filled
	 * object is still returned.
	 */
	public static KN_GenericString toGenericString(String string) {
		KN_GenericString kn_generic_string = null;
		try {
			kn_generic_string = new KN_GenericString();
			kn_generic_string.setPbuf(string);
			kn_generic_string.setBufLen(string.getBytes("UTF-8").length);
			kn_generic_string.setBufSize(string.getBytes("UTF-8").length + 1);
		} catch (Exception e) {
			Logger.logError("com.fenmezo.ui.util.POCMisc", "javaStringToGenericString Error!",e.getMessage());
		}
		return kn_generic_string;
	}

	/**
	 * Both branches return the current callJson; the non-null branch also logs its content.
	 */
	public JSONObject getCallJson() {
		if(callJson != null){
			Logger.log("com.fenmezo.ui.util.POCMisc", "getCallJsonOject= "+callJson.toString());
			return callJson;
		} else {
			return null;
		}
	}

	public void setSocketFactory(javax.net.SocketFactory mSocketFactory) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setSocketFactory: "+mSocketFactory);
		socketFactory = mSocketFactory;
	}

	public javax.net.SocketFactory getSocketFactory() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "getSocketFactory: "+socketFactory);
		return socketFactory;
	}

	public void setEventData(String eventString) {
		eventData = eventString;
	}

	public String getEventData() {
		return eventData;
	}

	public void setInitEventReceivedFromBt(boolean initEvent) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setInitEventReceivedFromBT:   " + initEvent);
		initEventFromBt = initEvent;
	}

	public boolean isInitEventReceivedFromBt() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isInitEventReceivedFromBT:   " + initEventFromBt);
		return initEventFromBt;
	}

	public void setInitEventReceivedFromMobileApi(boolean initEvent) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setInitEventReceivedFromMobileApi:   " + initEvent);
		initEventFromMobileApi = initEvent;
	}

	public void setIntentFromUsb(boolean fromUsb) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setIntentIsFromUSB:   " + fromUsb);
		intentFromUsb = fromUsb;
	}

	public boolean isIntentFromUsb() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isIntentIsFromUSB:   " + initEventFromBt);
		return intentFromUsb;
	}

	public void setLastTimestamp(String timestamp) {
		this.lastTimestamp = timestamp;
	}

	public String getLastTimestamp() {
		return lastTimestamp;
	}

	public void setFormStatus(int formStatus) {
		this.formStatus = formStatus;
	}

	public int getFormStatus() {
		return formStatus;
	}

	/**
	 * True only when the build supports PKA mode and the configured GlobalSettingsAgent.pkaMode is
	 * any action other than ENUM_ACTION_OPEN_PTT.
	 */
	public boolean isPkaModeSet(){
		Logger.log("com.fenmezo.ui.util.POCMisc", "isPKAModeSet() "+GlobalSettingsAgent.pkaMode);
		if(FeatureFlags.pkaModeSupported && GlobalSettingsAgent.pkaMode != KeyAction.ENUM_ACTION_OPEN_PTT) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Emits the perf line only when activeCall and groupCallActive are both set. It is stamped
	 * with the timestamp last cached by storeCurrentTime.
	 */
	public void logPreArrangedCallPerf() {
		if (getInstance().isActiveCall() && getInstance().isGroupCallActive()) {
			Logger.log("[KOD_PERF]", "KOD PERF: Type:11 Status:2 TS:" + getInstance().getLastTimestamp());
		}
	}

	public void setMaxVideoWidth(int maxVideoWidth) {
		this.maxVideoWidth = maxVideoWidth;
	}

	public void setMaxVideoHeight(int maxVideoHeight) {
		this.maxVideoHeight = maxVideoHeight;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setPltIdentifier(int pltIdentifier) {
		this.pltIdentifier = pltIdentifier;
	}

	public void setPltNwkType(int pltNwkType) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setPlt5GNwkType :: caching PLT nwk type: " + pltNwkType);
		this.pltNwkType = pltNwkType;
	}

	public int getPltNwkType() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "getPlt5GNwkType: " + pltNwkType);
		return pltNwkType;
	}

	public int getPltIdentifier() {
		return pltIdentifier;
	}

	public void setCameraIndex(int index) {
		cameraIndex = index;
	}

	public int getCameraIndex() {
		return cameraIndex;
	}

	public void setFrameRate(int framerate) {
		frameRate = framerate;
	}

	public int getFrameRate() {
		return frameRate;
	}

	public void setCallPriority(int priority) {
		callPriority = priority;
	}

	public int getCallPriority() {
		return callPriority;
	}


	public void setRetryCount(int retry) {
		retryCount = retry;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getMaxBitrate() {
		return maxBitrate;
	}

	public void setMaxBitrate(int bitrate) {
		maxBitrate = bitrate;
	}

	public int getFloorRequestCount() { return floorRequestCount; }

	public void setFloorRequestCount(int count) { floorRequestCount = count; }

	public void setCameraCount(int cameraCount) {
		this.cameraCount = cameraCount;
		Logger.log("com.fenmezo.ui.util.POCMisc", "setCameraCount. No of Cameras:" + this.cameraCount);
	}

	public void setConnectionState(int connectionState) {
		this.connectionState = connectionState;
	}

	public void setLastActivityTime(long lastActivityTime) {
		this.lastActivityTime = lastActivityTime;
	}

	/**
	 * Set and read only through these accessors. Nothing in this class derives it from the video
	 * size fields.
	 */
	public void setHighQualityVideo(boolean hiQualVideo) { highQualityVideo = hiQualVideo;	}

	public boolean isHighQualityVideo() { return highQualityVideo; }

	public boolean isCallConnected() {	return callConnected;	}

	public void setCallConnected(boolean callConnected) {	this.callConnected = callConnected;	}

	public boolean isGroupCallActive() {
		return groupCallActive;
	}

	public void setGroupCallActive(boolean groupCallActive) {
		this.groupCallActive = groupCallActive;
	}

	public boolean isRemoteAmbientCallActive() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isRemoteAmbientCallActive() = " + remoteAmbientCall);
		return remoteAmbientCall;
	}

	/**
	 * ambientCall is reported only while a PoC call (activeCall) or
	 * GlobalSettingsAgent.vpttCallActive is up. Otherwise the result is false, whatever the
	 * ambientCall flag holds.
	 */
	public boolean isAmbientCallActive() {
		if(activeCall == true || GlobalSettingsAgent.vpttCallActive==true) {
			Logger.log("com.fenmezo.ui.util.POCMisc", "isAmbientCallActive() = " + ambientCall);
			return ambientCall;
		}
		return false;
	}

	/**
	 * Compares the raw engine integer with the swig values of the local ambient, remote ambient
	 * and both rejoin types. The plain KN_SUPPL_SERV_CALL_TYPE_AMBIENT value is not among them.
	 * isRemoteAmbientCallType below accepts only the two remote types.
	 */
	public boolean isAmbientCallType(int ssCallType ) {
		if( ssCallType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_LOCAL_AMBIENT.swigValue() ||
				ssCallType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT.swigValue() ||
				ssCallType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_LOCAL_AMBIENT_REJOIN.swigValue() ||
				ssCallType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT_REJOIN.swigValue()) {
			Logger.log("com.fenmezo.ui.util.POCMisc", "isAmbientCallTU is true");
			return true;
		} else {
			Logger.log("com.fenmezo.ui.util.POCMisc", "isAmbientCallTU is false");
			return false;
		}
	}

	public boolean isRemoteAmbientCallType(int ssCallType) {
		if( ssCallType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT.swigValue()||
				ssCallType ==KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT_REJOIN.swigValue()) {
			Logger.log("com.fenmezo.ui.util.POCMisc", "isRemoteAmbientCall is true");
			return true;
		} else {
			Logger.log("com.fenmezo.ui.util.POCMisc", "isRemoteAmbientCall is false");
			return false;
		}
	}

	/**
	 * Sets ambientCall only when set is true and ssCallType is one of the four ambient types. The
	 * two remote types also set remoteAmbientCall, while a local type leaves it as it was. Any
	 * other combination, set=false included, clears both flags. With set true, ssCallType must be
	 * non-null, because equals is called on it.
	 */
	public void setAmbientCall(boolean set,KN_SUPPL_SERV_CALL_TYPE ssCallType) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "ssCallType = "+ssCallType);
		if(set && (ssCallType.equals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_LOCAL_AMBIENT) ||
				ssCallType.equals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT) ||
				ssCallType.equals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_LOCAL_AMBIENT_REJOIN) ||
				ssCallType.equals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT_REJOIN))){
			Logger.log("com.fenmezo.ui.util.POCMisc", "setAmbientCall True ");
			ambientCall = true;
			if (ssCallType.equals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT) ||
					ssCallType.equals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT_REJOIN)) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "isRemoteAmbientCall True ");
				remoteAmbientCall = true;
			}
		} else {
			Logger.log("com.fenmezo.ui.util.POCMisc", "setAmbientCall False ");
			ambientCall = false;
			remoteAmbientCall = false;
		}
	}
	/**
	 * Needs the build-time ambient support flag and at least one of four runtime bits.
	 * updateFeatureBits fills those bits from feature-set indices 54 to 57.
	 */
	public boolean isAmbientFeatureActive(){
		return FeatureFlags.ambientFeatureSupported && (GlobalSettingsAgent.ambientListeningFeatureBit ||
				GlobalSettingsAgent.discreteListeningFeatureBit ||
				GlobalSettingsAgent.userServiceFeatureBit ||
				GlobalSettingsAgent.userCheckFeatureBit);
	}
	public boolean isSipRegistered() {
		return sipRegistered;
	}
	public void setSipRegistered(boolean isRegistered) {
		sipRegistered = isRegistered;
	}

	public void setDebugEnabled(boolean val){
		debugEnabled = val;
	}

	public boolean isDebugEnabled(){
		return debugEnabled;
	}

	public void setRecordingEnabled(boolean val){
		recordingEnabled = val;
	}

	public boolean isRecordingEnabled(){
		return recordingEnabled;
	}

	/**
	 * Pads the last stored location record in shared preferences with a fixed set of extra fields
	 * and the device id. It runs only when a record exists and has 9 or fewer semicolon-separated
	 * fields. An empty or longer record is left unchanged.
	 */
	public void appendLocationMetaData() {
		SharedPreferences sp = PrefsHelper.getPreferences(AppContextHolder.getAppContext(), AppContextHolder.getAppContext().getPackageName() + "_preferences_new");
		Boolean updatePrefs = true;
		StringBuffer locationMetaData = new StringBuffer();
		String temp = sp.getString("last_lat_lng", "");
		Logger.log("com.fenmezo.ui.util.POCMisc", "appendLocationMetaData before append shared preference data : "+temp);
		if(!temp.equalsIgnoreCase("")) {
			// String.split drops trailing empty strings, so "a;b;" counts as 2 fields, not 3.
			int length = temp.split(";").length;
			Logger.log("com.fenmezo.ui.util.POCMisc", "appendLocationMetaData LAST_LAT_LNG is not empty size : "+length);
			// A record of up to 9 fields gets 18 more fields appended, one of them the device id.
			// A 9-field record becomes 27 fields, which is above the limit, so calling this again
			// on the padded record appends nothing.
			if(length <= 9){
				Logger.log("com.fenmezo.ui.util.POCMisc", "appendLocationMetaData LAST_LAT_LNG size is less than or equal 9");
				locationMetaData.append(temp);

				locationMetaData.append(";0.0;0.0;0;" + AppContextHolder.getInstance().getDeviceId() +
						";0.0;0.0;0;0.0;0.0;UNSUPPORTED;UNSUPPORTED;0.0;UNSUPPORTED;UNSUPPORTED;UNSUPPORTED;UNSUPPORTED;UNSUPPORTED;UNSUPPORTED");
			}
			else{
				Logger.log("com.fenmezo.ui.util.POCMisc", "appendLocationMetaData LAST_LAT_LNG size is greater than 9");
				updatePrefs = false;
			}
			if(updatePrefs){
					// commit writes synchronously, so the log line below re-reads sp and shows the
					// new value.
					SharedPreferences.Editor editor = PrefsHelper.getPreferences(AppContextHolder.getAppContext(), AppContextHolder.getAppContext().getPackageName() + "_preferences_new").edit();
					editor.putString("last_lat_lng", locationMetaData.toString());
					editor.commit();
					Logger.log("com.fenmezo.ui.util.POCMisc", "appendLocationMetaData after append shared preference data : " + sp.getString("last_lat_lng", ""));
			}
			else{
				Logger.log("com.fenmezo.ui.util.POCMisc", "appendLocationMetaData not updating prefs");
			}
		} else {
			Logger.log("com.fenmezo.ui.util.POCMisc", "appendLocationMetaData LAST_LAT_LNG is empty");

		}
	}

	/**
	 * Looks up the signer fingerprint stored for a package in the JSON object that
	 * saveFingerPrintJson wrote under "fingerprintdetails". With nothing stored, it parses an
	 * empty JSONObject. A package without an entry makes getString throw, which is caught, so the
	 * initial "" is returned.
	 */
	public String getFingerPrint(String package_name) {
		JSONObject fingerPrintJSONObject = null;
			try {
			 String fingerPrintData = PrefsHelper.getPreferences(AppContextHolder.getAppContext(), AppContextHolder.getAppContext().getPackageName() + "_preferences_new").getString("fingerprintdetails", "");
			 Logger.log("com.fenmezo.ui.util.POCMisc", "fingerprint details:"+fingerPrintData);
				if(fingerPrintData.equals(""))
					fingerPrintJSONObject = new JSONObject();
				else
					fingerPrintJSONObject = new JSONObject(fingerPrintData);
			} catch (Exception e) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "getProfile Exception"  + e.getMessage());
				e.printStackTrace();
			}
			String fingerPrint = "";
			if(fingerPrintJSONObject != null) {
				try {
					fingerPrint = fingerPrintJSONObject.getString(package_name);
				} catch (Exception e) {
					Logger.log("com.fenmezo.ui.util.POCMisc", "getFingerPrint Exception:" + e.getMessage());
				}
			}
			Logger.log("com.fenmezo.ui.util.POCMisc", "getFingerPrint:"+fingerPrint);
			return fingerPrint;
	}

	/**
	 * Replaces the whole "fingerprintdetails" entry rather than merging into it. commit is
	 * synchronous, so an immediately following getFingerPrint reads the new map.
	 */
	public void saveFingerPrintJson(JSONObject fingerPrintJSONObject) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setFingerPrintJsonObject fingerPrintJSONObject.size(): " + fingerPrintJSONObject.length());
		SharedPreferences.Editor editor = PrefsHelper.getPreferences(AppContextHolder.getAppContext(), AppContextHolder.getAppContext().getPackageName() + "_preferences_new").edit();
		editor.putString("fingerprintdetails", fingerPrintJSONObject.toString());
		Boolean status = editor.commit();
		Logger.log("com.fenmezo.ui.util.POCMisc", "setFingerPrintJsonObject" + status);
	}

	/**
	 * Expects a JSON object with a "mobileApiFingerPrintsPackages" object that maps package names
	 * to fingerprints, for example
	 * {"mobileApiFingerPrintsPackages":{"com.example.app":"ab:cd:..."}}. That inner object is
	 * saved as is. Malformed input or a missing key is logged, and the stored map is left
	 * unchanged.
	 */
	public void parseFingerPrint(String mobileApiFingerPrintString) {
		try {
			Logger.logVerbose("com.fenmezo.ui.util.POCMisc", "parseFingerPrint stringFromBase: " + mobileApiFingerPrintString);
			JSONObject jsonObject = new JSONObject(mobileApiFingerPrintString);
			JSONObject mobileApiFingerPrint = jsonObject.getJSONObject("mobileApiFingerPrintsPackages");
			Logger.logVerbose("com.fenmezo.ui.util.POCMisc", "parseFingerPrint mobileApiAppFingerPrintObject:   "+mobileApiFingerPrint.toString());
			saveFingerPrintJson(mobileApiFingerPrint);
		} catch (Exception e) {
			Logger.log("com.fenmezo.ui.util.POCMisc", "parseFingerPrint: "+e.getMessage());
		}
	}

	public boolean isMobileAppActive() {
		return mobileAppActive;
	}

	public void setZipCreatingInBg(boolean isZipCreatingInBg) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setIsZipCreatingInBG:" + isZipCreatingInBg);
		zipCreatingInBg = isZipCreatingInBg;
	}

	public boolean isWindowShared() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isWindowShared:" + windowShared);
		return windowShared;
	}

	public void setWindowShared(boolean shared) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setWindowShared:" + shared);
		this.windowShared = shared;
	}

	public boolean isFloorHandleEvents() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isFloorHandleEvents:   " + floorHandleEvents);
		return floorHandleEvents;
	}

	public void setFloorHandleEvents(boolean floorHandleEvents) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setFloorHandleEvents:   " + floorHandleEvents);
		this.floorHandleEvents = floorHandleEvents;
	}

	public void setPtxRecording(boolean start) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "--------- setPtxAudioRecordingStarted : " + start);
		ptxRecording = start;
	}

	public void setPtxPreviewing(boolean start) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "--------- setPtxAudioRecordingStarted : " + start);
		ptxPreviewing = start;
	}

	public boolean isPtxAudioRecordingStarted() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "--------- isPtxAudioRecordingStarted : " + ptxRecording);
		return ptxRecording;
	}

	public boolean isPtxAudioPreviewStarted() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "--------- isPtxAudioPreviewStarted : " + ptxPreviewing);
		return ptxPreviewing;
	}

	/**
	 * Restores only the four capture settings to their field defaults. maxVideoWidth,
	 * maxVideoHeight and highQualityVideo are not touched.
	 */
	public void resetVideoSettings() {
		videoWidth = 480;
		videoHeight = 640;
		pltIdentifier = 0;
		cameraIndex = 0;
	}

	/**
	 * Puts the four codec values back to the defaults declared on the fields.
	 */
	public void resetVideoCodec() {
		frameRate = 1;
		callPriority = 1;
		retryCount = 0;
		maxBitrate = 0;
	}

	/**
	 * Builds {apiId, argCount 1, argType [0], argData [{"value": true}]} and hands it to the
	 * engine's CdeInterface on the calling thread. setGenericApi is the last step inside the try,
	 * so a JSONException while building is logged and nothing is sent.
	 */
	public void sendPowerOffIndication() {
		try {
			JSONObject apiObject = new JSONObject();
			JSONArray argType = new JSONArray();
			JSONArray argData = new JSONArray();
			JSONObject values = new JSONObject();
			Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() >> KN_GENERIC_API_ID_DEV_POWEROFF_INDICATION -----");
			values.put("value", true);
			argData.put(values);
			argType.put(0);
			apiObject.put("apiId", KN_GENERIC_API_ID.KN_GENERIC_API_ID_DEV_POWEROFF_INDICATION.swigValue());
			apiObject.put("argCount", 1);
			apiObject.put("argType", argType);
			apiObject.put("argData", argData);
			Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() JSON Object " + apiObject.toString());
			((CdeInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE)).setGenericApi(apiObject);
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.logError("com.fenmezo.ui.util.POCMisc", "Error!", e.getMessage());
		}
	}

	/**
	 * Starts a new, named thread for each call. The thread builds the same single-argument request
	 * as sendPowerOffIndication for one of a fixed set of API ids. The JSON holders are fields of
	 * the Runnable, so each call gets its own. Values from GlobalSettingsAgent are read when run()
	 * executes on the worker thread, not when this method is called.
	 */
	public void sendGenericApiAsync(final int apiId) {
		new Thread(new Runnable() {
			JSONObject apiObject = new JSONObject();
			JSONArray argType = new JSONArray();
			JSONArray argData = new JSONArray();
			JSONObject values = new JSONObject();
			@Override
			public void run() {
				Thread.currentThread().setName("callingSetCDEGenericAPIThread");
				switch(apiId) {
					case 8:
						try {
							Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() >> KN_GENERIC_API_ID_APN_FRAMEWORK -----");
							GlobalSettingsAgent settingsObj = GlobalSettingsAgent.getInstance();
							// Id 8, logged as the APN framework API, sends the current
							// apnFrameworkEnabled setting as its boolean value.
							values.put("value", settingsObj.apnFrameworkEnabled);
							argData.put(values);
							argType.put(0);
							apiObject.put("apiId", apiId);
							apiObject.put("argCount", 1);
							apiObject.put("argType", argType);
							apiObject.put("argData", argData);
							Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() JSON Object " + apiObject.toString());
							((CdeInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE)).setGenericApi(apiObject);
						}catch (JSONException e) {
							e.printStackTrace();
							Logger.logError("com.fenmezo.ui.util.POCMisc", "Error!",e.getMessage());
						}
						break;
					case 9:
						try {
							Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() >> KN_GENERIC_API_ID_UPGRADE_DETECTED -----");
							values.put("value", true);
							argData.put(values);
							argType.put(0);
							apiObject.put("apiId", apiId);
							apiObject.put("argCount", 1);
							apiObject.put("argType", argType);
							apiObject.put("argData", argData);
							Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() JSON Object " + apiObject.toString());
							((CdeInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE)).setGenericApi(apiObject);
							// Runs only after setGenericApi returned without a JSONException. A
							// failed build skips both the request and the lifecycle notification.
							CdeLifecycleManager.getInstance().onUpgradeIndicated();
						}catch (JSONException e) {
							e.printStackTrace();
							Logger.logError("com.fenmezo.ui.util.POCMisc", "Error!",e.getMessage());
						}
						break;
					case 49:
						try {
							Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() >> KN_GENRIC_API_ID_SET_USER_RGRP_URI_PARTICIPANT_DEPENDENT -----");
							values.put("value", true);
							argData.put(values);
							argType.put(0);
							apiObject.put("apiId", apiId);
							apiObject.put("argCount", 1);
							apiObject.put("argType", argType);
							apiObject.put("argData", argData);
							Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() JSON Object " + apiObject.toString());
							((CdeInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE)).setGenericApi(apiObject);
						}catch (JSONException e) {
							e.printStackTrace();
							Logger.logError("com.fenmezo.ui.util.POCMisc", "Error!",e.getMessage());
						}
						break;
					case 30:
						try {
							Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() >> KN_GENERIC_API_ID_APN_SWITCH_STATUS -----");
							GlobalSettingsAgent settingsObj = GlobalSettingsAgent.getInstance();
							// Id 30 sends the value returned by getApnSwitchStatus at run time.
							values.put("value", settingsObj.getApnSwitchStatus());
							argData.put(values);
							argType.put(0);
							apiObject.put("apiId", apiId);
							apiObject.put("argCount", 1);
							apiObject.put("argType", argType);
							apiObject.put("argData", argData);
							Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() JSON Object " + apiObject.toString());
							((CdeInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE)).setGenericApi(apiObject);
						}catch (JSONException e) {
							e.printStackTrace();
							Logger.logError("com.fenmezo.ui.util.POCMisc", "Error!",e.getMessage());
						}
						// Placed outside the try, so the pending APN switch is cleared even when
						// building the request failed and nothing was sent.
						GlobalSettingsAgent.getInstance().setApnSwitchPending(false);
						break;
					case 32:
						try {
							Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() >> KN_GENERIC_API_ID_PTT_FUNCTIONS_OFF -----");
							values.put("value", GlobalSettingsAgent.pttFunctionsOff);
							argData.put(values);
							argType.put(0);
							apiObject.put("apiId", apiId);
							apiObject.put("argCount", 1);
							apiObject.put("argType", argType);
							apiObject.put("argData", argData);
							Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() JSON Object " + apiObject.toString());
							((CdeInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE)).setGenericApi(apiObject);
						}catch (JSONException e) {
							e.printStackTrace();
							Logger.logError("com.fenmezo.ui.util.POCMisc", "KN_GENERIC_API_ID_PTT_FUNCTIONS_OFF Error!",e.getMessage());
						}
						break;
					case 31:
						try {
							Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() >> KN_GENERIC_API_ID_EXTERNAL_IDM_CLI -----");
							values.put("value", GlobalSettingsAgent.externalIdmCliEnabled);
							argData.put(values);
							argType.put(0);
							apiObject.put("apiId", apiId);
							apiObject.put("argCount", 1);
							apiObject.put("argType", argType);
							apiObject.put("argData", argData);
							Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() JSON Object " + apiObject.toString());
							((CdeInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE)).setGenericApi(apiObject);
						}catch (JSONException e) {
							e.printStackTrace();
							Logger.logError("com.fenmezo.ui.util.POCMisc", "Error!",e.getMessage());
						}
						break;
					case 43:
						// Id 43 is accepted but builds and sends nothing.
						break;
					case 42:
						try {
							Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() >> KN_GENERIC_API_ID_LOCATION_PUBLISH -----");
							values.put("value", GlobalSettingsAgent.locationPublishEnabled);
							argData.put(values);
							argType.put(0);
							apiObject.put("apiId", apiId);
							apiObject.put("argCount", 1);
							apiObject.put("argType", argType);
							apiObject.put("argData", argData);
							Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() JSON Object " + apiObject.toString());
							((CdeInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE)).setGenericApi(apiObject);
						}catch (JSONException e) {
							e.printStackTrace();
							Logger.logError("com.fenmezo.ui.util.POCMisc", "KN_GENERIC_API_ID_LOCATION_PUBLISH Error!",e.getMessage());
						}
						break;
					case 40:
						try {
							Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() >> KN_GENERIC_API_IDM_IDENTIFICATION -----");
							// Unlike every other case here, this one sends the integer 1 with
							// argType 1 rather than a boolean with argType 0.
							values.put("value", 1);
							argData.put(values);
							argType.put(1);
							apiObject.put("apiId", apiId);
							apiObject.put("argCount", 1);
							apiObject.put("argType", argType);
							apiObject.put("argData", argData);
							Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() JSON Object " + apiObject.toString());
							((CdeInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE)).setGenericApi(apiObject);
						}catch (JSONException e) {
							e.printStackTrace();
							Logger.logError("com.fenmezo.ui.util.POCMisc", "Error!",e.getMessage());
						}
						break;
					default:
						// Ids without a case only log; no request is sent.
						Logger.log("com.fenmezo.ui.util.POCMisc", "----- callingSetCDEGenericAPI() >> ENUM_INVALID_GENERIC_API_ID -----");
				}
			}
		}).start();
	}
	public void setEeiBypassKey(boolean eeiBypassKey) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setEEIBYPASSKEY="+eeiBypassKey);
		this.eeiBypassKey=eeiBypassKey;
	}

	public boolean isEeiBypassKey(){
		Logger.log("com.fenmezo.ui.util.POCMisc", "getisEEIBYPASSKEY="+eeiBypassKey);
		return eeiBypassKey;
	}

	public void setCatoCalled(boolean state) {
		catoCalled = state;
	}

	public boolean isCatoCalled() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isCatoCalled : " + catoCalled);
		return catoCalled;
	}

	public void setTransmissionMode(TransmissionMode mode) {
		this.transmissionMode = mode;
	}

	public TransmissionMode getTransmissionMode() {
		return transmissionMode;
	}

	public boolean isVideoCallActive() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "------------- isVideoCallActive : -----------" + videoCallActive);
		return videoCallActive;
	}

	/** Whether media (music, video) is playing on the device right now, by the audio service. */
	public boolean isMediaPlaying() {
		AudioManager audioManager = (AudioManager) AppContextHolder.getAppContext().getSystemService(Context.AUDIO_SERVICE);
		return audioManager != null && audioManager.isMusicActive();
	}

	/**
	 * Also folds video into or out of currentCallType through setActiveCallType(CALL_TYPE_VIDEO,
	 * ...). Video added during a PTT call gives CALL_TYPE_PTT_VIDEO, and clearing it returns to
	 * CALL_TYPE_PTT.
	 */
	public void setVideoCallActive(boolean videoCall) {
		videoCallActive = videoCall;
		Logger.log("com.fenmezo.ui.util.POCMisc", "------------- setVideoCallActive : -----------" + videoCallActive);
		if(videoCallActive){
			getInstance().setActiveCallType(ActiveCallType.CALL_TYPE_VIDEO,true);
		} else {
			getInstance().setActiveCallType(ActiveCallType.CALL_TYPE_VIDEO,false);
		}
		Logger.log("com.fenmezo.ui.util.POCMisc", "------------- setVideoCallActive : -----------" + videoCallActive);
	}

	public KN_VIDEO_TRANSMISSION_STATUS getTransmissionStatus() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "getTransmissionStatus: " + transmissionStatus.ordinal());
		return transmissionStatus;
	}

	public void setTransmissionStatus(KN_VIDEO_TRANSMISSION_STATUS status) {
		// The log line dereferences status before the assignment, so a null status throws and
		// leaves the field unchanged.
		Logger.log("com.fenmezo.ui.util.POCMisc", "setTransmissionStatus: " + status.ordinal());
		transmissionStatus = status;
	}

	/**
	 * Maps the engine's supplementary-service type to an ActiveCallType and merges it through
	 * setActiveCallType. NONE maps to CALL_TYPE_PTT, and DISCRETE to CALL_TYPE_DISCREET. Engine
	 * types without a branch here, KN_SUPPL_SERV_CALL_TYPE_EMERGENCY excepted, leave
	 * currentCallType unchanged.
	 */
	public void setActiveCallTypeFromSupplInfo(KN_CallSupplInfo callSupplInfo, boolean isCallActive) {
		if (callSupplInfo.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
			setActiveCallType(ActiveCallType.CALL_TYPE_EMERGENCY, isCallActive);
		} else if (callSupplInfo.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_AMBIENT) {
			setActiveCallType(ActiveCallType.CALL_TYPE_AMBIENT, isCallActive);
		} else if (callSupplInfo.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT) {
			setActiveCallType(ActiveCallType.CALL_TYPE_REMOTE_AMBIENT, isCallActive);
		} else if (callSupplInfo.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE) {
			setActiveCallType(ActiveCallType.CALL_TYPE_PTT, isCallActive);
		} else if (callSupplInfo.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT_REJOIN) {
			setActiveCallType(ActiveCallType.CALL_TYPE_REMOTE_AMBIENT_REJOIN, isCallActive);
		} else if (callSupplInfo.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_LOCAL_AMBIENT) {
			setActiveCallType(ActiveCallType.CALL_TYPE_LOCAL_AMBIENT, isCallActive);
		} else if (callSupplInfo.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_LOCAL_AMBIENT_REJOIN) {
			setActiveCallType(ActiveCallType.CALL_TYPE_LOCAL_AMBIENT_REJOIN, isCallActive);
		} else if (callSupplInfo.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_DISCRETE) {
			setActiveCallType(ActiveCallType.CALL_TYPE_DISCREET, isCallActive);
		}
	}

	// Combines the incoming call type with the current one (adding or removing video) or clears it on call end
	public void setActiveCallType(ActiveCallType incomingCallType, boolean isCallActive) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setActiveCallType: incomingCallType  " + incomingCallType.toString());
		Logger.log("com.fenmezo.ui.util.POCMisc", ": isCallActive  " + isCallActive);
		// Active branch: the incoming type is merged with the current one. Combinations not listed
		// leave currentCallType unchanged; for example, LOCAL_AMBIENT arriving during PTT keeps
		// PTT. Trace: NONE plus PTT gives PTT, then VIDEO gives PTT_VIDEO.
		if (isCallActive) {
			ActiveCallType current = currentCallType;
			switch (incomingCallType) {
				case CALL_TYPE_PTT:
					// Over NONE, EMERGENCY or a remote ambient type, PTT replaces the previous
					// type outright. Over VIDEO or EMERGENCY_VIDEO it keeps only the video part
					// and becomes PTT_VIDEO.
					if (current == ActiveCallType.CALL_TYPE_NONE || current == ActiveCallType.CALL_TYPE_EMERGENCY
							|| current == ActiveCallType.CALL_TYPE_REMOTE_AMBIENT || current == ActiveCallType.CALL_TYPE_REMOTE_AMBIENT_REJOIN) {
						currentCallType = ActiveCallType.CALL_TYPE_PTT;
					} else if (current == ActiveCallType.CALL_TYPE_VIDEO || current == ActiveCallType.CALL_TYPE_EMERGENCY_VIDEO) {
						currentCallType = ActiveCallType.CALL_TYPE_PTT_VIDEO;
					}
					break;
				case CALL_TYPE_EMERGENCY:
					// Emergency takes over every listed non-video type as plain EMERGENCY. It
					// takes over every listed video variant as EMERGENCY_VIDEO, keeping only the
					// fact that video is present.
					if (current == ActiveCallType.CALL_TYPE_NONE || current == ActiveCallType.CALL_TYPE_PTT
							|| current == ActiveCallType.CALL_TYPE_LOCAL_AMBIENT || current == ActiveCallType.CALL_TYPE_LOCAL_AMBIENT_REJOIN
							|| current == ActiveCallType.CALL_TYPE_REMOTE_AMBIENT || current == ActiveCallType.CALL_TYPE_REMOTE_AMBIENT_REJOIN
							|| current == ActiveCallType.CALL_TYPE_BGC || current == ActiveCallType.CALL_TYPE_AMBIENT) {
						currentCallType = ActiveCallType.CALL_TYPE_EMERGENCY;
					} else if (current == ActiveCallType.CALL_TYPE_VIDEO || current == ActiveCallType.CALL_TYPE_PTT_VIDEO
							|| current == ActiveCallType.CALL_TYPE_LOCAL_AMBIENT_VIDEO
							|| current == ActiveCallType.CALL_TYPE_REMOTE_AMBIENT_VIDEO
							|| current == ActiveCallType.CALL_TYPE_REMOTE_AMBIENT_REJOIN_VIDEO
							|| current == ActiveCallType.CALL_TYPE_LOCAL_AMBIENT_REJOIN_VIDEO) {
						currentCallType = ActiveCallType.CALL_TYPE_EMERGENCY_VIDEO;
						Logger.log("com.fenmezo.ui.util.POCMisc", "Current active call type is set to " + currentCallType);
					}
					break;
				case CALL_TYPE_AMBIENT:
					// Plain ambient starts only from NONE or PTT, or from VIDEO as AMBIENT_VIDEO.
					// Any other current type is kept.
					if (current == ActiveCallType.CALL_TYPE_NONE || current == ActiveCallType.CALL_TYPE_PTT) {
						currentCallType = ActiveCallType.CALL_TYPE_AMBIENT;
					} else if (current == ActiveCallType.CALL_TYPE_VIDEO) {
						currentCallType = ActiveCallType.CALL_TYPE_AMBIENT_VIDEO;
					}
					break;
				// Each remote, local and BGC type below starts only from NONE, or from plain VIDEO
				// as its video variant. Any other current type is kept.
				case CALL_TYPE_REMOTE_AMBIENT:
					if (current == ActiveCallType.CALL_TYPE_VIDEO) {
						currentCallType = ActiveCallType.CALL_TYPE_REMOTE_AMBIENT_VIDEO;
					} else if (current == ActiveCallType.CALL_TYPE_NONE) {
						currentCallType = ActiveCallType.CALL_TYPE_REMOTE_AMBIENT;
					}
					break;
				case CALL_TYPE_LOCAL_AMBIENT:
					if (current == ActiveCallType.CALL_TYPE_NONE) {
						currentCallType = ActiveCallType.CALL_TYPE_LOCAL_AMBIENT;
					} else if (current == ActiveCallType.CALL_TYPE_VIDEO) {
						currentCallType = ActiveCallType.CALL_TYPE_LOCAL_AMBIENT_VIDEO;
					}
					break;
				case CALL_TYPE_LOCAL_AMBIENT_REJOIN:
					if (current == ActiveCallType.CALL_TYPE_NONE) {
						currentCallType = ActiveCallType.CALL_TYPE_LOCAL_AMBIENT_REJOIN;
					} else if (current == ActiveCallType.CALL_TYPE_VIDEO) {
						currentCallType = ActiveCallType.CALL_TYPE_LOCAL_AMBIENT_REJOIN_VIDEO;
					}
					break;
				case CALL_TYPE_REMOTE_AMBIENT_REJOIN:
					if (current == ActiveCallType.CALL_TYPE_NONE) {
						currentCallType = ActiveCallType.CALL_TYPE_REMOTE_AMBIENT_REJOIN;
					} else if (current == ActiveCallType.CALL_TYPE_VIDEO) {
						currentCallType = ActiveCallType.CALL_TYPE_REMOTE_AMBIENT_REJOIN_VIDEO;
					}
					break;
				case CALL_TYPE_BGC:
					if (current == ActiveCallType.CALL_TYPE_NONE) {
						currentCallType = ActiveCallType.CALL_TYPE_BGC;
					} else if (current == ActiveCallType.CALL_TYPE_VIDEO) {
						currentCallType = ActiveCallType.CALL_TYPE_BGC_VIDEO;
					}
					break;
				// Video and video pull both add the video variant of whatever is current. A
				// current type that already carries video falls to default and is kept.
				case CALL_TYPE_VIDEO:
				case CALL_TYPE_VIDEO_PULL:
					switch (current) {
						case CALL_TYPE_PTT:
							currentCallType = ActiveCallType.CALL_TYPE_PTT_VIDEO;
							break;
						case CALL_TYPE_EMERGENCY:
							currentCallType = ActiveCallType.CALL_TYPE_EMERGENCY_VIDEO;
							break;
						case CALL_TYPE_AMBIENT:
							currentCallType = ActiveCallType.CALL_TYPE_AMBIENT_VIDEO;
							break;
						case CALL_TYPE_REMOTE_AMBIENT:
							currentCallType = ActiveCallType.CALL_TYPE_REMOTE_AMBIENT_VIDEO;
							break;
						case CALL_TYPE_LOCAL_AMBIENT:
							currentCallType = ActiveCallType.CALL_TYPE_LOCAL_AMBIENT_VIDEO;
							break;
						case CALL_TYPE_LOCAL_AMBIENT_REJOIN:
							currentCallType = ActiveCallType.CALL_TYPE_LOCAL_AMBIENT_REJOIN_VIDEO;
							break;
						case CALL_TYPE_REMOTE_AMBIENT_REJOIN:
							currentCallType = ActiveCallType.CALL_TYPE_REMOTE_AMBIENT_REJOIN_VIDEO;
							break;
						case CALL_TYPE_BGC:
							currentCallType = ActiveCallType.CALL_TYPE_BGC_VIDEO;
							break;
						case CALL_TYPE_NONE:
							currentCallType = ActiveCallType.CALL_TYPE_VIDEO;
							break;
						default:
							break;
					}
					break;
				case CALL_TYPE_DISCREET:
					// Discreet calls start only from NONE; during any other call type the request
					// changes nothing.
					if (current == ActiveCallType.CALL_TYPE_NONE) {
						currentCallType = ActiveCallType.CALL_TYPE_DISCREET;
					}
					break;
				default:
					break;
			}
			Logger.log("com.fenmezo.ui.util.POCMisc", " currentActiveCallTypeCallActive " + currentCallType);
		} else {
			// Ending branch: ending a type strips its part. Ending VIDEO maps each video variant
			// to its base type. Ending a base type turns its video variant into plain VIDEO and
			// the base type itself into NONE. Trace: PTT_VIDEO, end PTT, gives VIDEO; end VIDEO,
			// gives NONE. Ending a type that is not current changes nothing, and
			// CALL_TYPE_VIDEO_PULL has no case here.
			ActiveCallType current = currentCallType;
			switch (incomingCallType) {
				case CALL_TYPE_VIDEO:
					switch (current) {
						case CALL_TYPE_VIDEO:
							currentCallType = ActiveCallType.CALL_TYPE_NONE;
							break;
						case CALL_TYPE_PTT_VIDEO:
							currentCallType = ActiveCallType.CALL_TYPE_PTT;
							break;
						case CALL_TYPE_EMERGENCY_VIDEO:
							currentCallType = ActiveCallType.CALL_TYPE_EMERGENCY;
							break;
						case CALL_TYPE_AMBIENT_VIDEO:
							currentCallType = ActiveCallType.CALL_TYPE_AMBIENT;
							break;
						case CALL_TYPE_REMOTE_AMBIENT_VIDEO:
							currentCallType = ActiveCallType.CALL_TYPE_REMOTE_AMBIENT;
							break;
						case CALL_TYPE_LOCAL_AMBIENT_VIDEO:
							currentCallType = ActiveCallType.CALL_TYPE_LOCAL_AMBIENT;
							break;
						case CALL_TYPE_LOCAL_AMBIENT_REJOIN_VIDEO:
							currentCallType = ActiveCallType.CALL_TYPE_LOCAL_AMBIENT_REJOIN;
							break;
						case CALL_TYPE_REMOTE_AMBIENT_REJOIN_VIDEO:
							currentCallType = ActiveCallType.CALL_TYPE_REMOTE_AMBIENT_REJOIN;
							break;
						case CALL_TYPE_BGC_VIDEO:
							currentCallType = ActiveCallType.CALL_TYPE_BGC;
							break;
						default:
							break;
					}
					break;
				case CALL_TYPE_DISCREET:
					if (current == ActiveCallType.CALL_TYPE_DISCREET) {
						currentCallType = ActiveCallType.CALL_TYPE_NONE;
					}
					break;
				case CALL_TYPE_PTT:
					if (current == ActiveCallType.CALL_TYPE_PTT_VIDEO) {
						currentCallType = ActiveCallType.CALL_TYPE_VIDEO;
					} else if (current == ActiveCallType.CALL_TYPE_PTT) {
						currentCallType = ActiveCallType.CALL_TYPE_NONE;
					}
					break;
				case CALL_TYPE_EMERGENCY:
					if (current == ActiveCallType.CALL_TYPE_EMERGENCY_VIDEO) {
						currentCallType = ActiveCallType.CALL_TYPE_VIDEO;
					} else if (current == ActiveCallType.CALL_TYPE_EMERGENCY) {
						currentCallType = ActiveCallType.CALL_TYPE_NONE;
					}
					break;
				case CALL_TYPE_AMBIENT:
					if (current == ActiveCallType.CALL_TYPE_AMBIENT_VIDEO) {
						currentCallType = ActiveCallType.CALL_TYPE_VIDEO;
					} else if (current == ActiveCallType.CALL_TYPE_AMBIENT) {
						currentCallType = ActiveCallType.CALL_TYPE_NONE;
					}
					break;
				case CALL_TYPE_REMOTE_AMBIENT:
					if (current == ActiveCallType.CALL_TYPE_REMOTE_AMBIENT_VIDEO) {
						currentCallType = ActiveCallType.CALL_TYPE_VIDEO;
					} else if (current == ActiveCallType.CALL_TYPE_REMOTE_AMBIENT) {
						currentCallType = ActiveCallType.CALL_TYPE_NONE;
					}
					break;
				case CALL_TYPE_LOCAL_AMBIENT:
					if (current == ActiveCallType.CALL_TYPE_LOCAL_AMBIENT_VIDEO) {
						currentCallType = ActiveCallType.CALL_TYPE_VIDEO;
					} else if (current == ActiveCallType.CALL_TYPE_LOCAL_AMBIENT) {
						currentCallType = ActiveCallType.CALL_TYPE_NONE;
					}
					break;
				case CALL_TYPE_LOCAL_AMBIENT_REJOIN:
					if (current == ActiveCallType.CALL_TYPE_LOCAL_AMBIENT_REJOIN_VIDEO) {
						currentCallType = ActiveCallType.CALL_TYPE_VIDEO;
					} else if (current == ActiveCallType.CALL_TYPE_LOCAL_AMBIENT_REJOIN) {
						currentCallType = ActiveCallType.CALL_TYPE_NONE;
					}
					break;
				case CALL_TYPE_REMOTE_AMBIENT_REJOIN:
					if (current == ActiveCallType.CALL_TYPE_REMOTE_AMBIENT_REJOIN_VIDEO) {
						currentCallType = ActiveCallType.CALL_TYPE_VIDEO;
					} else if (current == ActiveCallType.CALL_TYPE_REMOTE_AMBIENT_REJOIN) {
						currentCallType = ActiveCallType.CALL_TYPE_NONE;
					}
					break;
				case CALL_TYPE_BGC:
					if (current == ActiveCallType.CALL_TYPE_BGC_VIDEO) {
						currentCallType = ActiveCallType.CALL_TYPE_VIDEO;
					} else if (current == ActiveCallType.CALL_TYPE_BGC) {
						currentCallType = ActiveCallType.CALL_TYPE_NONE;
					}
					break;
				default:
					break;
			}
			Logger.log("com.fenmezo.ui.util.POCMisc", "currentActiveCallTypeCallnotActive  " + currentCallType);
		}
		Logger.log("com.fenmezo.ui.util.POCMisc", "setActiveCallType: after  " + getCurrentActiveCallType().toString());
	}

	public ActiveCallType getCurrentActiveCallType() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "getCurrentActiveCallType:   " + currentCallType.toString());
		return currentCallType;
	}

	/**
	 * GlobalSettingsAgent.callSetupInProgress is cleared on every call, whether status is true or
	 * false.
	 */
	public void setActiveCall(boolean status) {
		activeCall = status;
		GlobalSettingsAgent.callSetupInProgress = false;
		Logger.log("com.fenmezo.ui.util.POCMisc", "-------- setActiveCall ------"+ status);
	}
	public boolean isActiveCall() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "-------- getActiveCall ------"+ activeCall);
		return activeCall;
	}

	public void setCallActive(boolean status) {
		callActive = status;
	}
	public boolean isCallActive() {
		return callActive;
	}

	public void setLockScreenActive(boolean isActive) {
		lockScreenActive = isActive;
	}

	public boolean isLockScreenActive() {
		return lockScreenActive;
	}

	public void setAppInitState(boolean status) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "----------setAppInit state is "+ status);
		appInitState = status;
	}

	public boolean isAppInitialized() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "----------appInit state is "+ appInitState);
		return appInitState;
	}

	/**
	 * Writes the value to both the static GlobalSettingsAgent.appStartedFromBootup and this
	 * instance's field, so both readers see the same state.
	 */
	public void setAppStartFromBootup(boolean startFromBootup) {
		GlobalSettingsAgent.appStartedFromBootup = startFromBootup;
		Logger.log("com.fenmezo.ui.util.POCMisc", "----------set_appStartFromBootup "+ startFromBootup);
		appStartFromBootup = startFromBootup;
	}

	public boolean isAppStartFromBootup() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "----------get_appStartFromBootup "+ appStartFromBootup);
		return appStartFromBootup;
	}

	public void setHotSimSwapDetected(boolean hotImsiSwap) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "----------setHotSIMSwapDetected state is "+ hotImsiSwap);
		hotSimSwapDetected = hotImsiSwap;
	}

	public boolean isHotSimSwapDetected() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "----------getHotSIMSwapDetected  is "+ hotSimSwapDetected);
		return hotSimSwapDetected;
	}

	public void setAlertType(int type) {
		alertType = type;
	}
	public int getAlertType() {
		return alertType;
	}

	/**
	 * Forwards the same value to the runtime's tone observer, so the local flag and the observer
	 * stay in step.
	 */
	public void setTonePlayed(boolean played) {
		tonePlayed = played;
		AppRuntime.getInstance().getToneObserver().setTonePlayed(played);
	}
	public boolean isTonePlayed() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "------------- isTonePlayed : -----------"+ tonePlayed);
		return tonePlayed;
	}

	/**
	 * Process EEI events and bring the app to FG if needed
	 * @param context activity context
	 * @param intent intent received
	 * @param isCallFromMobileApi if PTT or Call Key presses are coming from MobileApi
	 */
	public void processEeiEvents(Context context, Intent intent, boolean isCallFromMobileApi) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "-----  processEEIEvents called --  isCallFromMobileApi:"+isCallFromMobileApi);
		try {
			// An intent without an action is ignored entirely, and the pending-event flag is not
			// touched.
			if (intent.getAction() != null) {
				// The sender is identified by the creator package of the PendingIntent in the
				// "secureintent" extra. Without that extra the package is null, and
				// isIntentAllowed then accepts only through its debuggable-build or bypass-key
				// shortcuts.
				PendingIntent  mPendingIntent = intent.getParcelableExtra("secureintent");
				String  creatorPackageName = (mPendingIntent != null)?mPendingIntent.getCreatorPackage():null;
				if(intent.getAction().equals("com.mcx.intent.action.mobileapi") && getInstance().isIntentAllowed(creatorPackageName)) {
					// The pending flag is raised only when the event does not come from the mobile
					// API. The ET=144 path and the rejection branch clear it again.
					if (!isCallFromMobileApi) {
						GlobalSettingsAgent.getInstance().setEeiEventPending(true);
					}
					String eventData = intent.getStringExtra("PTTData");
					Logger.logEvent(Logger.LOG_MODULE, Logger.LOG_SUBMODULE, Logger.LOG_COMPONENT, "PTT mobile APi Data = " + eventData);

					if (eventData != null && !eventData.equals("")) {
						// contains matches any ET value that starts with 3. Such events go to the
						// registered EEI listener, and the method returns. With no listener
						// registered, the event falls through to the general handling below.
						if (eventData.contains("ET=3")) {
							Logger.log("com.fenmezo.ui.util.POCMisc", "--- 3XX event ---");
							final EeiEventListener listener = (EeiEventListener) ServiceLocator.getInstance().getService(ServiceType.ENUM_ON_EEI_EVENT_INTERFACE);
							if (listener != null) {
								Logger.log("com.fenmezo.ui.util.POCMisc", "----processEEIEvents()--- 3XX--");
								listener.onEEIEvent(eventData);
								return;
							}
						}

						// Runs for every event that reaches this point, before the branch choice.
						// It enables screen share and stores the raw event string on the
						// singleton.
						getInstance().setScreenShareEnabled(true);
						getInstance().setEventData(eventData);
						// Outside managed mode, every event except ET=144 is only answered with an
						// acknowledgement from formatEaEvent. For example, "ET=101;VI=2;..." gives
						// "EA=101;VI=2;SI=1;TI=1;EE=APP2APP;SC=5", sent with its own length.
						if(!CallStateHolder.getInstance().isManagedMode() && !eventData.contains("ET=144")) {
							String json = getInstance().formatEaEvent(eventData, "5");
							Logger.log("com.fenmezo.ui.util.POCMisc", "-----processEEIEvents: ----" + json);
							EeiEventSender.getInstance().sendEvent("", json, json.length());
						} else {
							// ET=144 only clears the pending flag. For a mobile-API source that is
							// not standalone and not already in the foreground, it also asks the
							// UI controller to come to the front.
							if (eventData.contains("ET=144")) {
								Logger.log("com.fenmezo.ui.util.POCMisc", "-----processEEIEvents: ET=144 just bring app to FG ----" + eventData);
								GlobalSettingsAgent.getInstance().setEeiEventPending(false);
								if (isCallFromMobileApi && !FeatureFlags.standaloneMode && !APIAgent.getInstance().isPocAppOnForeground()
										&& CallUiHolder.Companion.getInstance().getUiController() != null) {
									CallUiHolder.Companion.getInstance().getUiController().bringToForeground(context, 21);
								}
							} else {
								if (eventData.contains("ET=102")) {
									// ET=102 sets floorHandleEvents only while floor control is
									// idle, and caches the time for the perf log. The flag must be
									// set before the launch check below, which reads it.
									if (!GlobalSettingsAgent.isFloorControlBusy()) {
										setFloorHandleEvents(true);
										storeCurrentTime();
									}
								}
								// ET=101 from the mobile API launches the app when it is not
								// standalone and not already in the foreground, whatever the floor
								// flag says.
								if (eventData.contains("ET=101") && isCallFromMobileApi && !FeatureFlags.standaloneMode && !APIAgent.getInstance().isPocAppOnForeground()) {
									launchAppInBackground(context);
								}
								AppRuntime.getInstance().onIncomingPtt();
							}
							// This second launch check runs for every event in this branch, ET=144
							// included. It launches only when floorHandleEvents is set, which for
							// this call happens through the ET=102 step above or if the flag was
							// already set.
							if(isCallFromMobileApi && !FeatureFlags.standaloneMode && !APIAgent.getInstance().isPocAppOnForeground() && isFloorHandleEvents()) {
								launchAppInBackground(context);
							}else {
								Logger.log("com.fenmezo.ui.util.POCMisc", "-----processEEIEvents: Permission disbaled for andorid Q or app is already in FG or events not of floorHandle events ---- ");
							}
							// Cleared after the launch decision, so the flag raised for this
							// ET=102 event does not carry into later events.
							if (eventData.contains("ET=102")) {
								setFloorHandleEvents(false);
							}
						}
					} else {
						Logger.log("com.fenmezo.ui.util.POCMisc", "-----processEEIEvents :Event data is wrong ---- ");
					}
				} else {
					// Covers both a different intent action and a sender that failed
					// isIntentAllowed. The pending flag is cleared, so no event stays marked as
					// waiting.
					Logger.log("com.fenmezo.ui.util.POCMisc", "-----processEEIEvents :this is not EEI device ---- ");
					GlobalSettingsAgent.getInstance().setEeiEventPending(false);
				}
			}
		} catch (Exception e) {
			// Any Exception from the chain is logged and swallowed, so the broadcast path that
			// called this method keeps running.
			Logger.log("com.fenmezo.ui.util.POCMisc", "-----processEEIEvents : Exception "+e.getMessage());
			e.printStackTrace();
		}
	}

	public boolean isIntentAllowed(String mPackageName) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isIntentAllowed packageName: " + mPackageName);
		// The checks run in order. A debuggable build accepts every sender, and the bypass key
		// accepts every sender; both come before the null-package rejection.
		if ((AppContextHolder.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
			return true;
		if (isEeiBypassKey())
			return true;
		if (mPackageName == null)
			return false;
		boolean isFingerPrintPresent;
		try {
				PackageInfo packageInfo = AppContextHolder.getAppContext().getPackageManager().getPackageInfo(
						mPackageName, PackageManager.GET_SIGNING_CERTIFICATES);
				// Each APK signer certificate is hashed with digestHex and lowercased. The sender
				// passes if any of those digests equals the lowercased fingerprint stored for its
				// package, so case differences in the stored value do not matter.
				Signature[] sig = packageInfo.signingInfo.getApkContentsSigners();
				List<String> signaturesList = new ArrayList<>();
				for (Signature signature : sig) {
					Logger.log("com.fenmezo.ui.util.POCMisc", "signature: " + signature);
					signaturesList.add(digestHex(signature.toByteArray(), "SHA256").toLowerCase());
				}
				Logger.log("com.fenmezo.ui.util.POCMisc", "signaturesList: " + signaturesList.toString());
				isFingerPrintPresent = signaturesList.contains(getFingerPrint(mPackageName).toLowerCase());
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
			// An unknown package, an unknown digest algorithm or any other failure counts as no
			// match, so the intent is rejected.
			Logger.log("com.fenmezo.ui.util.POCMisc", "Exception NameNotFoundException |NoSuchAlgorithmException ");
			isFingerPrintPresent = false;
		} catch (Exception e) {
			Logger.log("com.fenmezo.ui.util.POCMisc", "isIntentAllowed: " + e.getMessage());
			isFingerPrintPresent = false;
		}
		Logger.log("com.fenmezo.ui.util.POCMisc", "isFingerPrintPresent: " + isFingerPrintPresent);
		return isFingerPrintPresent;
	}

	public String formatEaEvent(String eventData, String totalMessages) {
		String incomingEvent = "";
		Logger.log("com.fenmezo.ui.util.POCMisc", " formateEAEvent  : " + eventData+" SCInputString: "+totalMessages);
		try {
			// Takes the text before the first ';' and keeps what follows its last '='. For
			// example, "ET=102;VI=2" gives "ET=102", so the code is "102". Without a ';', indexOf
			// returns -1, substring throws, and the caught exception leaves the returned value at
			// its initial "".
			String localString =  eventData.substring(0,eventData.indexOf(";"));
			String eventCode = localString.substring(localString.lastIndexOf("=")+1);
			incomingEvent = "EA="+eventCode+";VI=2;SI=1;TI=1;EE=APP2APP;SC="
					+ totalMessages ;

		} catch (Exception e) {
			Logger.log("com.fenmezo.ui.util.POCMisc", " formateEAEvent  : Exception "+e.getMessage());
		}
		return incomingEvent;
	}

	public void setAutoAcceptFromNotification(boolean value) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setAutoAcceptFromNotification "+value);
		autoAcceptFromNotification = value;
	}

	public boolean isAutoAcceptFromNotification() {
	  Logger.log("com.fenmezo.ui.util.POCMisc", "getAutoAcceptFromNotification "+autoAcceptFromNotification);
		return autoAcceptFromNotification;
	}

	@SuppressLint("WrongConstant")
	public final void launchAppInBackground(Context context){

		Logger.log("com.fenmezo.ui.util.POCMisc", "-----------------MobileAPIReceiver :-------- Application in Backgroud Launching the app-------------");
		// Fetched before the early returns but used only in the standalone step at the end.
		UiController uiController = CallUiHolder.Companion.getInstance().getUiController();

		// Feature flags that disable background launch or restrict app launch stop the launch
		// before any intent is built.
		if(FeatureFlags.backgroundLaunchDisabled || FeatureFlags.appLaunchRestricted) {

			return;

		}

		// With emergency-only launch configured, only an active emergency call may launch.
		// Otherwise, a locked device or a lock-screen-on flag stops the launch when calling from
		// the lock screen is enabled.
		if (CallSettings.getInstance().isEmergencyLaunchOnly() && !EmergencyCallsManager.emrgCallActive) {
			return;

		} else {
			if ((ConnectionState.getInstance().isDeviceLocked() || GlobalSettingsAgent.lockScreenOn) && CallSettings.getInstance().isCallFromLockScreenEnabled()) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "-----------------call from lock screen is true and device is locked not Launching the app-------------");
				return;
			}

		}

		Intent startActivity = new Intent(context, GlobalSettingsAgent.getLauncherActivityClass());
		startActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity.setAction(Intent.ACTION_MAIN);
		// && binds tighter than ||. The launcher-category path is taken when the permission state
		// is -1 and the permission check is not skipped, or whenever required permissions are
		// missing. That path resets the task if needed, while the other one clears activities
		// above the launcher.
		if(CallStateHolder.getInstance().getPermissionState() == -1 && !DeviceFeatures.getInstance().isPermissionCheckSkipped() || !(GlobalSettingsAgent.getInstance().hasRequiredPermissions())){
			Logger.log("com.fenmezo.ui.util.POCMisc", "perm length is not 0");
			startActivity.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
		}else {
			startActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
		}

		// On the device models this check covers, the launched activity receives a "flag_activity"
		// extra whose value depends on restricted mode.
		if (DeviceSpecificConfiguration.isRg310Or160Or740Or500Device()) {
			if (AppController.isRestrictedMode(context)) {
				startActivity.putExtra("flag_activity", 1);
			} else {
				startActivity.putExtra("flag_activity", 21);
			}
		}
		PendingIntent pIntent = null;
		try{
			// From Android 12 (API 31, S), a PendingIntent must declare its mutability, so
			// FLAG_MUTABLE is added there. FLAG_UPDATE_CURRENT makes a matching existing
			// PendingIntent take this intent's extras.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				pIntent = PendingIntent.getActivity(context
						.getApplicationContext(), 0, startActivity,
						PendingIntent.FLAG_MUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

			} else {
				pIntent = PendingIntent.getActivity(context
						.getApplicationContext(), 0, startActivity,
						PendingIntent.FLAG_UPDATE_CURRENT);
			}
			// Sending the PendingIntent starts the activity. A cancelled PendingIntent is only
			// logged, and the standalone step below still runs.
			pIntent.send();
			Logger.log("com.fenmezo.ui.util.POCMisc", "------Launch app using pendingIntent.send() in XP5S-------");
		}catch(PendingIntent.CanceledException e){
			Logger.log("com.fenmezo.ui.util.POCMisc", "-------Exception while Launch app using pendingIntent.send()-------"+e.getMessage());
		}
		// In standalone mode with the app not visible, the UI controller is told to enter launch
		// state 1.
		if (FeatureFlags.standaloneMode && !AppContextHolder.getInstance().isAppVisible()){
			uiController.setLaunchState(1);
		}
	}

	public void setAppStartNeeded(boolean status) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setAppStartNeeded: "+status);
		appStartNeeded = status;
	}

	public boolean isAppStartNeeded() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isAppStartNeeded: "+appStartNeeded);
		return appStartNeeded;
	}

	public void setNewIntentReceived(boolean received) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setNewIntentReceived: " + received);
		newIntentReceived = received;
	}

	public boolean isNewIntentReceived() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isNewIntentReceived: " + newIntentReceived);
		return newIntentReceived;
	}

	public void setNetworkMode(String mode) {
		networkMode = mode;
	}

	public String getNetworkMode() {
		return networkMode;
	}

	public void setSimSwapDetected(boolean status) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setSIMSwapDetected :"+status);
		simSwapDetected = status;
	}

	public boolean isSimSwapDetected() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setSIMSwapDetected "+simSwapDetected);
		return simSwapDetected;
	}

	public void sendStatusMessage(String chatMessage){
		AppRuntime.getInstance().getStatusMessageHandler().sendStatusMessage(chatMessage);
	}


	public void parseCustomFileXml(final boolean isApnFramework) {

		InputStream is = null;
		try {
			final AssetManager assetManager = AppContextHolder.getAppContext().getAssets();
			// Three sources are possible: the APN framework asset, the saved custom configuration
			// string in managed mode, or the bundled custom asset. A missing asset throws, which
			// is caught, so nothing is parsed or applied.
			if(isApnFramework) {
				is = assetManager.open("kn_up_apn_framework.xml");
			} else {
				 // In managed mode, the configuration comes from CdeLifecycleManager as a UTF-8
				 // string. If none is saved, is stays null, the parse below is skipped, and the
				 // method ends without error.
				 if (CallStateHolder.getInstance().isManagedMode()) {
					 String saved = CdeLifecycleManager.getInstance().getSavedCustomConfig();
					 if(saved !=  null)
					 is =  new ByteArrayInputStream(saved.getBytes("UTF-8"));
				 } else
				is = assetManager.open("kn_up_custom_fenmezo.xml");
			}
			final SAXParserFactory spf = SAXParserFactory.newInstance();
			final SAXParser sp = spf.newSAXParser();
			final XMLReader xr = sp.getXMLReader();
			// Turns off resolution of external general and parameter entities through the standard
			// SAX feature names. A parser that rejects these names only logs, and parsing
			// continues with its defaults.
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "parseCustomFileXML() entity features not supported: " + e.getMessage());
			}
			// The handler receives the parse events. This method reads nothing back from it; its
			// effects show up through the GlobalSettingsAgent calls below.
			final SAXConfigurationHandler xmlhandler = new SAXConfigurationHandler();
			xr.setContentHandler(xmlhandler);
			if(is != null)
				xr.parse(new InputSource(is));
			// For the APN framework file, the parsed configuration is loaded and applied, and then
			// the three dedicated-traffic flags are copied. getActiveBearer reads the PTT and PTX
			// flags to choose its bearer source.
			if (isApnFramework) {
				GlobalSettingsAgent gsa = GlobalSettingsAgent.getInstance();
				gsa.loadApnFrameworkConfig();
				gsa.applyApnFrameworkConfig();
				GlobalSettingsAgent.pttTrafficDedicated = gsa.isPttTrafficDedicated();
				gsa.ptxTrafficDedicated = gsa.isPtxTrafficDedicated();
				gsa.mapTrafficDedicated = gsa.isMapTrafficDedicated();
				Logger.log("com.fenmezo.ui.util.POCMisc", "parseCustomFileXML() isPTTTrafficDedicated : " + GlobalSettingsAgent.pttTrafficDedicated + " isPTXTrafficDedicated : " +
						gsa.ptxTrafficDedicated+ " isMapTrafficDedicated : " +gsa.mapTrafficDedicated);}
		} catch (Exception e) {
			Logger.logError("com.fenmezo.ui.util.POCMisc", "Error!",e.getMessage());
		}  finally {
			// The finally block closes the stream whether parsing succeeded or threw, and a
			// failing close is only logged.
			if(is!=null){
				try{
					is.close();
				} catch (Exception e) {
					Logger.logError("com.fenmezo.ui.util.POCMisc", "Error!",e.getMessage());
				}
			}
		}
	}

	public void setVideoWidth(int width) {
		videoWidth = width;
	}

	public void setVideoHeight(int height) {
		videoHeight = height;
	}

	public boolean isDeviceOnGsmCall() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isDeviceOnGSMCall " + gsmCallActive);
		return gsmCallActive;
	}

	public void setGsmCallActive(boolean status) {
		gsmCallActive = status;
	}

	public void setLocationPublishedEnabled(boolean status){
		Logger.log("com.fenmezo.ui.util.POCMisc", "--------- setLocationPublishedEnbled : " + status);
		locationPublished = status;
	}

	public void handleGsmCallChange(boolean status) {
		gsmCallActive = status;
		// The pending tone is considered only when the native call has ended, no PoC call is
		// active, and the tone has not been played.
		if((!gsmCallActive && !getInstance().isActiveCall()) && (!isTonePlayed())) {
			Logger.log("com.fenmezo.ui.util.POCMisc", "Play tone after GSM CALL start !!!");
			try {
				// Sleeps 700 ms on the calling thread before playing, so the caller is blocked for
				// that time.
				Thread.sleep(700);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// An instant personal alert plays its own tone, and either missed-call alert type
			// plays the missed-call tone. Any other alertType plays nothing, but it is still reset
			// to 0 below.
			if (getInstance().getAlertType() == AlertType.ENUM_INSTANT_PERSONAL_ALERT.getValue())
				AppRuntime.getInstance().playInstantPersonalAlertTone();
			else if (getInstance().getAlertType() == AlertType.ENUM_CALL_ALERT_TYPE_MISSED.getValue() || getInstance().getAlertType() == AlertType.ENUM_MISSED_CALL_ALERT.getValue()) {
				AppRuntime.getInstance().playMissedCallTone();
			}
			Logger.log("com.fenmezo.ui.util.POCMisc", "Play tone after GSM CALL  END !!!");
			getInstance().setAlertType(0);
		}
		// The GSM call observer is told the new state on every call, whether or not a tone was
		// played.
		AppRuntime.getInstance().getGsmCallObserver().onGsmCallStateChanged(gsmCallActive);
	}

	public void setGsmCallRinging(boolean status) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setGSMCallIsRinging: "+status);
		gsmRinging = status;
	}

	public boolean isGsmCallRinging() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isGSMCallIsRinging: "+ gsmRinging);
		return gsmRinging;
	}

	public void sendMcdFilesForDecrypt(int apiId, Vector<String> nameList) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "----- sendMCDFilesForDecrypt() --------- ");
		GlobalSettingsAgent settingsObj = GlobalSettingsAgent.getInstance();
		JSONObject apiObject = new JSONObject();
		JSONArray argType = new JSONArray();
		JSONArray argData = new JSONArray();
		JSONObject values = new JSONObject();
		JSONArray value;

		try {
			Logger.log("com.fenmezo.ui.util.POCMisc", "----- sendMCDFilesForDecrypt() >>> KN_GENERIC_API_ID_DEC_DB -----");
            	
				// The length counts the file names plus one for the directory inserted in the
				// loop.
				values.put("length", nameList.size() + 1);
			
				value = new JSONArray();
				// For example, names ["a","b","c"] give ["a","b",dir,"c"] with length 4. The
				// directory is added only when the loop reaches index 2.
				for (int i = 0; i < nameList.size(); i++) {
					if(i == 2)
					{
						// The MCD directory is inserted before the third file name
						value.put(settingsObj.isMcdInConfigDir() ? ConfigPathProvider.getInstance().getConfigDirectory(AppContextHolder.getAppContext()) : settingsObj.getMcdFilePath());
					}
					value.put(nameList.get(i));
				}
			values.put("value", value);

			argData.put(values);
			// A single argument of type 3, whose value object carries both the length and the name
			// array.
			argType.put(3);

			apiObject.put("apiId", apiId);
			apiObject.put("argCount", 1);
			apiObject.put("argType", argType);
			apiObject.put("argData", argData);

			((CdeInterface)ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE)).setGenericApi(apiObject);

		}catch (JSONException e) {
			Logger.logError("com.fenmezo.ui.util.POCMisc", "sendMCDFilesForDecrypt() from exception ",e.getMessage());
			e.printStackTrace();
		}
	}

	public void setCallFromPendingList(boolean isQueueCall){
		this.callFromPendingList = isQueueCall;
	}

	public boolean isCallFromPendingList(){
		return callFromPendingList;
	}

	/**
	 * Both branches end up storing the argument; the non-null branch also logs it.
	 */
	public void setCallObject(JSONObject ongoingCallJson) {
		if(ongoingCallJson!=null){
			Logger.log("com.fenmezo.ui.util.POCMisc", "setCallObject= "+ongoingCallJson.toString());
			callJson = ongoingCallJson;
		} else {
			callJson = null;
		}
	}

	/**
	 * Appends the ringing call to lastCallJsonArray before returning it. That array is the same
	 * object that getIncomingCallJson handed out, so the incoming array grows too. An exception
	 * here, such as a null array, is printed, and the ringing call is still returned.
	 */
	public JSONObject getRingingCallJson() {
		try {
			lastCallJsonArray.put(ringingCallObject);
			Logger.log("com.fenmezo.ui.util.POCMisc", "getRingingCallObject= "+JsonUtils.toLogString(lastCallJsonArray));
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ringingCallObject;
	}

	/**
	 * The one-element array is built only for the log line. The field keeps the object itself.
	 */
	public void setRingingCallJson(JSONObject ringingCall) {
		try {
			JSONArray ringingcallArray = new JSONArray();
			ringingcallArray.put(ringingCall);
			Logger.log("com.fenmezo.ui.util.POCMisc", "setRingingCallObject= "+JsonUtils.toLogString(ringingcallArray));
		} catch(Exception e) {
			e.printStackTrace();
		}
		ringingCallObject = ringingCall;
	}

	 public void setIncomingCallJson(JSONArray incomingCall) {
		try {
			JSONArray array = new JSONArray();
			array.put(incomingCall);
			Logger.log("com.fenmezo.ui.util.POCMisc", "setIncomingCallObject= "+JsonUtils.toLogString(array));
		} catch(Exception e) {
			e.printStackTrace();
		}
		incomingCallJson = incomingCall;
	}

	 /**
	  * Makes lastCallJsonArray refer to this same array object without copying it.
	  * getRingingCallJson later appends to it through that reference.
	  */
	 public JSONArray getIncomingCallJson() {
		try {
			lastCallJsonArray = incomingCallJson;
			Logger.log("com.fenmezo.ui.util.POCMisc", "getIncomingCallJsonOject= "+JsonUtils.toLogString(lastCallJsonArray));
		} catch(Exception e) {
			e.printStackTrace();
		}
			return incomingCallJson;
	}

	public void formSettingsDoc() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "formSettingsDoc called...");
		Map<String, Object> mergedSettings = new HashMap();
		try {
			String userProfile =  GlobalSettingsAgent.getInstance().getUserId();
			// Uses only the first element of the settings array, converted to a plain Map by
			// toMap. That element must be a JSONObject: only JSONException is caught here.
			mergedSettings.put("settings", toMap((JSONObject)CallSettings.getInstance().getSettingsArray().get(0)));
			mergedSettings.put("type","usersettings");
			mergedSettings.put("userId",userProfile);
			// The document id is "s" + userId + "_usersettings_local"; for example, user "42"
			// gives "s42_usersettings_local".
			mergedSettings.put("_id","s"+userProfile+"_usersettings_local");

			GlobalSettingsAgent.getInstance().saveSettingsDoc(mergedSettings);

			// The copies exist only for the log line. The outer map is copied, and the inner
			// settings map is copied too, so replacing displayname does not alter the map already
			// passed to saveSettingsDoc.
			Map<String, Object> copyHashMap = new HashMap<>(mergedSettings);
			Map<String, Object> copySettings = new HashMap(((Map) copyHashMap.get("settings")));
			// Replaces displayname only if the key is present. For example, "Ann" becomes "
			// Tag-NAME:(Ann)".
			copySettings.replace("displayname"," Tag-NAME:("+copySettings.get("displayname")+")");

			copyHashMap.replace("settings",copySettings);
			Logger.log("com.fenmezo.ui.util.POCMisc", "hashmap settings value is:=== " + copyHashMap);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders 0–7 as a three-digit binary string; for example, 5 gives "101" and 2 gives "010".
	 * Any other value returns the initial "".
	 */
	public String serviceBitToString(int bitset) {
		Logger.log("com.fenmezo.ui.util.POCMisc","serviceBit number:   "+ bitset);
		String serviceLevel="" ;
		switch(bitset) {
			case 0: serviceLevel = "000";break;
			case 1: serviceLevel = "001";break;
			case 2: serviceLevel = "010";break;
			case 3: serviceLevel = "011";break;
			case 4: serviceLevel = "100";break;
			case 5: serviceLevel = "101";break;
			case 6: serviceLevel = "110";break;
			case 7: serviceLevel = "111";break;
		}
		return serviceLevel;
	}

	/**
	 * Writes the value in binary with the least significant bit first, the same order
	 * updateFeatureBits uses. For example, 6 is "110", which reversed gives "011". A negative long
	 * gives 64 characters, because toBinaryString uses two's complement.
	 */
	public String getReversedBinaryString(long token) {
		String stringValue=null;
		Logger.log("com.fenmezo.ui.util.POCMisc","getReversedBinaryString long: "+token);
		try {
			stringValue = new StringBuilder(Long.toBinaryString(token)).reverse().toString();
		} catch (Exception e) {
			Logger.log("com.fenmezo.ui.util.POCMisc","getReversedBinaryString Exception: "+e.getMessage());
		}
		Logger.log("com.fenmezo.ui.util.POCMisc","getReversedBinaryString: "+stringValue);

		return stringValue;
	}

	public void clearState() {
	}

	public final void setAppBgState(AppBgState currentAppBgState) {
		appBgState = currentAppBgState;
		Logger.log("com.fenmezo.ui.util.POCMisc", "setCurrentAppBGState:  "+ appBgState.toString());
	}
	public AppBgState getAppBgState() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "getCurrentAppBGState:  "+ appBgState.toString());
		return appBgState;
	}

	public void setAppBgFgStatus(AppBgState incomingState) {
		// The stored state is read once up front, and each branch below compares against that
		// snapshot.
		AppBgState previousState = getAppBgState();
		Logger.log("com.fenmezo.ui.util.POCMisc", "setAPPBGFGStatus: Present Incoming state " + incomingState + " Previous Current State: " + previousState);
		switch (incomingState) {
			// A BACKGROUND event is ignored in the lock-screen, PTX camera and PTX gallery
			// background states, so those specific states are kept. From LOCKSCREEN_TO_FOREGROUND
			// it returns to BACKGROUND_LOCKSCREEN. From UNKNOWN it changes nothing.
			case APP_STATE_BACKGROUND:
				switch (previousState) {
					case APP_STATE_BACKGROUND_LOCKSCREEN:
					case APP_STATE_BACKGROUND_PTX_CAMERA:
					case APP_STATE_BACKGROUND_PTX_GALLERY:
						Logger.log("com.fenmezo.ui.util.POCMisc", "App is going to BG for PTX operations. Ignore this event");
						break;
					case APP_STATE_FOREGROUND_TO_BACKGROUND:
						setAppBgState(AppBgState.APP_STATE_BACKGROUND);
						break;
					case APP_STATE_BACKGROUND_TO_FOREGROUND:
					case APP_STATE_FOREGROUND:
						setAppBgState(AppBgState.APP_STATE_BACKGROUND);
						Logger.log("com.fenmezo.ui.util.POCMisc", "App was in FG or it was brought up for calls, going to BG");
						break;
					case APP_STATE_LOCKSCREEN_TO_FOREGROUND:
						setAppBgState(AppBgState.APP_STATE_BACKGROUND_LOCKSCREEN);
						Logger.log("com.fenmezo.ui.util.POCMisc", "App came to FG, braking the lock for call. Now going behind the lock screen again");
						break;
					default:
						break;
				}
				break;
			// These four states are stored exactly as given, whatever the previous state was. They
			// are the only way out of APP_STATE_UNKNOWN.
			case APP_STATE_BACKGROUND_LOCKSCREEN:
			case APP_STATE_BACKGROUND_PTX_CAMERA:
			case APP_STATE_BACKGROUND_PTX_GALLERY:
			case APP_STATE_FOREGROUND_TO_BACKGROUND:
				setAppBgState(incomingState);
				break;
			// An app-driven foreground move is stored as is only from BACKGROUND. From the lock
			// screen it becomes LOCKSCREEN_TO_FOREGROUND, and from a PTX background state it
			// becomes plain FOREGROUND. From anything else it is ignored.
			case APP_STATE_BACKGROUND_TO_FOREGROUND:
				switch (previousState) {
					case APP_STATE_BACKGROUND:
						setAppBgState(incomingState);
						Logger.log("com.fenmezo.ui.util.POCMisc", "App was in BG. App is bringing it to FG due to incoming calls/other operation");
						break;
					case APP_STATE_BACKGROUND_LOCKSCREEN:
						Logger.log("com.fenmezo.ui.util.POCMisc", "App is coming to FG breaking the lock.");
						setAppBgState(AppBgState.APP_STATE_LOCKSCREEN_TO_FOREGROUND);
						break;
					case APP_STATE_BACKGROUND_PTX_CAMERA:
					case APP_STATE_BACKGROUND_PTX_GALLERY:
						setAppBgState(AppBgState.APP_STATE_FOREGROUND);
						Logger.log("com.fenmezo.ui.util.POCMisc", "App was in BG due to PTX operation. Moving it back to FG");
						break;
					default:
						break;
				}
				break;
			// A manual foreground event after an app-driven move is ignored, so
			// isAppBgMovementRequired stays true until a BACKGROUND event. Trace: BACKGROUND, then
			// BACKGROUND_TO_FOREGROUND is stored; FOREGROUND is then ignored; BACKGROUND moves
			// back to BACKGROUND.
			case APP_STATE_FOREGROUND:
				switch (previousState) {
					case APP_STATE_BACKGROUND:
						setAppBgState(AppBgState.APP_STATE_FOREGROUND);
						Logger.log("com.fenmezo.ui.util.POCMisc", "App was in BG. User is manually bringing it to FG");
						break;
					case APP_STATE_BACKGROUND_LOCKSCREEN:
						setAppBgState(AppBgState.APP_STATE_FOREGROUND);
						Logger.log("com.fenmezo.ui.util.POCMisc", "APP is coming to FG by breaking the lock");
						break;
					case APP_STATE_BACKGROUND_PTX_CAMERA:
					case APP_STATE_BACKGROUND_PTX_GALLERY:
					case APP_STATE_FOREGROUND_TO_BACKGROUND:
						setAppBgState(incomingState);
						Logger.log("com.fenmezo.ui.util.POCMisc", "App was in background due to PTX operations by the user. Coming back to FG");
						break;
					case APP_STATE_BACKGROUND_TO_FOREGROUND:
					case APP_STATE_LOCKSCREEN_TO_FOREGROUND:
						Logger.log("com.fenmezo.ui.util.POCMisc", "Current state is APP_STATE_BACKGROUND_TO_FOREGROUND. Ignore this state");
						Logger.log("com.fenmezo.ui.util.POCMisc", "App was in background, brought to FG by for the incoming calls");
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * True only in BACKGROUND_TO_FOREGROUND, the state reached when the app itself brought the UI
	 * forward from plain background.
	 */
	public boolean isAppBgMovementRequired() {
		if(getAppBgState() == AppBgState.APP_STATE_BACKGROUND_TO_FOREGROUND) {
			Logger.log("com.fenmezo.ui.util.POCMisc", "isAppBGMovementReqd: true ");
			return true;
		} else {
			Logger.log("com.fenmezo.ui.util.POCMisc", "isAppBGMovementReqd: false ");
			return false;
		}
	}

	public boolean isAdhocSupported() {
		return adhocSupported;
	}
	public void setAdhocSupported(boolean support) {
		adhocSupported = support;
	}

	public String getActiveBearer() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "getActiveBearer");
		String bType;
		try{
		CdeInterface cdeInterface = (CdeInterface)ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE);
		BearerType type = cdeInterface.getBearerType();
		Logger.log("com.fenmezo.ui.util.POCMisc", "getActiveBearer bearerType :"+type);
		Logger.log("com.fenmezo.ui.util.POCMisc", "getActiveBearer getIpFamily :"+MultimediaOperations.getInstance().getIpFamily());
		Logger.log("com.fenmezo.ui.util.POCMisc", "getActiveBearer ipV4FallbackSupported :false");
		((CdeInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE)).getNetworkType();
		String nwkTypeFarnham = GlobalSettingsAgent.getInstance().getNetworkModeSetting();
		Logger.log("com.fenmezo.ui.util.POCMisc", "getActiveBearer getCarrier :"+ GlobalSettingsAgent.getInstance().getCarrierState());
		// When PTT traffic is dedicated but PTX traffic is not, the bearer comes from
		// PtxBearerMonitor. Otherwise it comes from the engine interface. Both paths map a 3G
		// bearer that is off carrier to "wifi".
		if((GlobalSettingsAgent.pttTrafficDedicated)&& !GlobalSettingsAgent.getInstance().ptxTrafficDedicated){
			Logger.log("com.fenmezo.ui.util.POCMisc", "getActiveBearer PTX IMS bearerType :"+PtxBearerMonitor.getInstance().getBearerType());
			if((GlobalSettingsAgent.getInstance().getCarrierState() == CarrierState.ENUM_OFF_CARRIER && PtxBearerMonitor.getInstance().getBearerType() == BearerType.ENUM_NETWORK_BEARER_3G)) {
				bType = "wifi";
			} else {
				if (PtxBearerMonitor.getInstance().getBearerType() == BearerType.ENUM_NETWORK_BEARER_3G)
				{
					bType = "cellular";
				} else if (PtxBearerMonitor.getInstance().getBearerType() == BearerType.ENUM_NETWORK_BEARER_WIFI)
				{
					bType = "wifi";
				} else {
					bType = null;
				}
			}
		}else {
			if((GlobalSettingsAgent.getInstance().getCarrierState() == CarrierState.ENUM_OFF_CARRIER && type == BearerType.ENUM_NETWORK_BEARER_3G)) {
				bType = "wifi";
			} else {
				if (type == BearerType.ENUM_NETWORK_BEARER_3G)
				{
					// On a 3G bearer, data preference 1 reports "wifi" unless the network mode
					// setting is "2". Otherwise the 3G bearer reports "cellular".
					if (GlobalSettingsAgent.getInstance().getDataPreference() == 1 && !nwkTypeFarnham.equalsIgnoreCase("2")) {
						bType = "wifi";
					} else {
						bType = "cellular";
					}
				} else if (type == BearerType.ENUM_NETWORK_BEARER_WIFI)
				{
					bType = "wifi";
				} else if (type == BearerType.ENUM_NETWORK_BEARER_OTHERS)
				{
					bType = "others";
				} else if (type == BearerType.ENUM_NETWORK_BEARER_INVALID)
				{
					bType = "invalid";
				} else {
					bType = null;
				}
			}
		}
		} catch (Exception e ) {
			// Any exception, for example from a missing engine service, yields null, as does a
			// bearer type with no mapping.
			Logger.log("com.fenmezo.ui.util.POCMisc", "getActiveBearer Exception" + e.getMessage());
			bType = null;
		}
		Logger.log("com.fenmezo.ui.util.POCMisc", "getActiveBearer bType :"+bType);
		return bType;
	}

	public void setPageCallEstablished(boolean set){
		pageCallEstablished = set;
	}
	public boolean getPageCallEstablished(){
		return pageCallEstablished;
	}

	public void setPageCallIncoming(boolean set){
		pageCallIncoming = set;
	}
	public boolean getPageCallIncoming(){
		return pageCallIncoming;
	}

	public void setLcmsResponseReceived(boolean received) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setLCMSResposneReceived:   " + received);
		lcmsResponseReceived = received;
	}

	public void setFloorTakenStateChanged(boolean state){
		floorTakenStateChanged = state;
	}

	public boolean isFloorTakenStateChanged(){
		return floorTakenStateChanged;
	}

	public void setDefaultNetwork(Network defaultNetwork) {
		this.defaultNetwork = defaultNetwork;
	}
	public Network getDefaultNetwork() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "getDefNetworkPtx: "+defaultNetwork);
		return defaultNetwork;
	}

	public void setKapInitDone(boolean isKapDevice) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "-----------------setKapInitDone:------------- " + isKapDevice);
		kapInitDone = isKapDevice;
	}

	public boolean isKapInitDone() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "-----------------setKapInitDone:------------- " + kapInitDone);
		return kapInitDone;
	}

	public void setBtConnectPermissionDialogShown(boolean shown) {
		btConnectPermissionDialogShown = shown;
		Logger.log("com.fenmezo.ui.util.POCMisc", "isBtConnectPermissionDialogShown: " + btConnectPermissionDialogShown);
	}

	public boolean isBtConnectPermissionDialogShown() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isBtConnectPermissionDialogShown: " + btConnectPermissionDialogShown);
		return btConnectPermissionDialogShown;
	}

	public boolean isGroupUpdated() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isGroupupdated:" + groupUpdated);
		return groupUpdated;
	}

	public void setGroupUpdated(boolean updated) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setisGroupupdated:" + updated);
		groupUpdated = updated;
	}

	public boolean isContactUpdated() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isContactupdated:" + contactUpdated);
		return contactUpdated;
	}

	public void setContactUpdated(boolean updated) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setisContactupdated:" + updated);
		contactUpdated = updated;
	}

	public void setNwkRoamingState(boolean roaming) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setNwkRoamingState :" + roaming);
		nwkRoamingState = roaming;
	}

	public boolean isNwkRoamingStateEnabled() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isNwkRoamingStateEnabled=" + nwkRoamingState);
		return nwkRoamingState;
	}

	public boolean isHbServiceAlive() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isHBServiceAlive: " + hbServiceAlive);
		return hbServiceAlive;
	}

	public void setHbServiceAlive(boolean alive) {
		hbServiceAlive = alive;
		Logger.log("com.fenmezo.ui.util.POCMisc", "setHBServiceAlive: " + hbServiceAlive);
	}

	public void setDeviceGpsState(boolean state) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setDeviceGPSState :" + state);
		deviceGpsState = state;
	}

	public boolean getDeviceGpsState() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "getDeviceGPSState :" + deviceGpsState);
		return deviceGpsState;
	}

	public boolean isHideSurfaceViewRequested() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isHideSurfaceViewRequested: " + hideSurfaceViewRequested);
		return hideSurfaceViewRequested;
	}

	public void setHideSurfaceViewRequested(boolean requested) {
		hideSurfaceViewRequested = requested;
		Logger.log("com.fenmezo.ui.util.POCMisc", "setHideSurfaceViewRequested: " + hideSurfaceViewRequested);
	}

	public void setFloorStatus(FloorStatus status) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "-------- setFloorStatus ------" + status);
		floorStatus = status;
	}

	public FloorStatus getFloorStatus() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "-------- getFloorStatus ------" + floorStatus);
		return floorStatus;
	}

	public void setReadPhoneStateDialogShown(boolean shown) {
		try {
			Logger.log("com.fenmezo.ui.util.POCMisc", "setReadPhoneStateDialogShown: " + readPhoneStateDialogShown);
			// The value is persisted in shared preferences, not in the readPhoneStateDialogShown
			// field. commit writes synchronously, and isReadPhoneStateDialogShown reads it back
			// from the same key.
			PrefsHelper.getPreferences(AppContextHolder.getAppContext(), AppContextHolder.getAppContext().getPackageName() + "_preferences_new").edit()
					.putBoolean("isReadPhoneStateDialogShown", shown).commit();
		} catch (Exception e) {
			Logger.log("com.fenmezo.ui.util.POCMisc", "setReadPhoneStateDialogShown Exception" + e.getMessage());
		}
	}

	public boolean isReadPhoneStateDialogShown() {
		boolean shown = false;
		try {
			Context context = AppContextHolder.getAppContext();
			shown = PrefsHelper.getPreferences(context, AppContextHolder.getAppContext().getPackageName() + "_preferences_new")
					.getBoolean("isReadPhoneStateDialogShown", false);
			Logger.log("com.fenmezo.ui.util.POCMisc", "isReadPhoneStateDialogShown: " + shown);
		} catch (Exception e) {
			Logger.log("com.fenmezo.ui.util.POCMisc", "isReadPhoneStateDialogShown Exception" + e.getMessage());
		}
		return shown;
	}

	public void setLocationUserDialogShown(boolean shown) {
		try {
			Logger.log("com.fenmezo.ui.util.POCMisc", "setLocationUserDialogShown: " + locationDialogShown);
			// apply writes asynchronously, unlike the commit used for the phone-state flag. An
			// immediate read through the same SharedPreferences object still sees the value in
			// memory.
			PrefsHelper.getPreferences(AppContextHolder.getAppContext(), AppContextHolder.getAppContext().getPackageName() + "_preferences_new").edit()
					.putBoolean("isLocationDialogShown", shown).apply();
		} catch (Exception e) {
			Logger.log("com.fenmezo.ui.util.POCMisc", "setLocationUserDialogShown Exception" + e.getMessage());
		}
	}

	public boolean isLocationUserDialogShown() {
		boolean shown = false;
		try {
			Context context = AppContextHolder.getAppContext();
			shown = PrefsHelper.getPreferences(context, AppContextHolder.getAppContext().getPackageName() + "_preferences_new")
					.getBoolean("isLocationDialogShown", false);
			Logger.log("com.fenmezo.ui.util.POCMisc", "isLocationUserDialogShown: " + shown);
		} catch (Exception e) {
			Logger.log("com.fenmezo.ui.util.POCMisc", "isLocationUserDialogShown Exception" + e.getMessage());
		}
		return shown;
	}

	/**
	 * Returns 0 when there is no application context, when the key is absent, or when the read
	 * throws.
	 */
	public int getRevisionNumber() {
		int revisionNumber = 0;
		try {
			if (AppContextHolder.getAppContext() != null) {
				revisionNumber = PrefsHelper.getPreferences(AppContextHolder.getAppContext(), AppContextHolder.getAppContext().getPackageName() + "_preferences_new").getInt("revisionNumber", 0);
				Logger.log("com.fenmezo.ui.util.POCMisc", "---getRevisionNumber--- " + revisionNumber);
			}
		} catch (Exception e) {
			Logger.log("com.fenmezo.ui.util.POCMisc", "---------Exception in getRevisionNumber---------" + e.getMessage());
		}
		return revisionNumber;
	}

	public boolean isInstaDrxActiveFsEnabled() {
		String featureSet = ((CdeInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE)).getActiveFeatureSet();
		Logger.log("com.fenmezo.ui.util.POCMisc", "------isInstaDrxActiveFSEnabled: getActiveFeatureSet-----" + featureSet);
		String reversed = new StringBuilder(featureSet).reverse().toString();
		Logger.log("com.fenmezo.ui.util.POCMisc", "------isInstaDrxActiveFSEnabled: getActiveFeatureSet-----After reverse" + reversed);
		if (reversed != null) {
			// Reads index 50 of the reversed feature set, the same bit updateFeatureBits uses for
			// DRX. The string needs at least 51 characters, since charAt throws otherwise and
			// nothing here catches it.
			if (Character.toString(reversed.charAt(50)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------isInstaDrxActiveFSEnabled: DRX Feature bit enabled ? ----- True");
				return true;
			}
			Logger.log("com.fenmezo.ui.util.POCMisc", "------isInstaDrxActiveFSEnabled: DRX Feature bit enabled ? ----- false");
		}
		return false;
	}

	// The feature set string is reversed so that the character at index n holds feature bit n
	public void updateFeatureBits() {
		// For example, a feature set ending in "...0010" reverses to "0100...", so index 1 is set.
		// The highest fixed index read here is 125, so a string shorter than 126 characters throws
		// an uncaught StringIndexOutOfBoundsException. Any flag assigned later in the method then
		// keeps its old value.
		CdeInterface cdeInterface = (CdeInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE);
		GlobalSettingsAgent settingsObj = GlobalSettingsAgent.getInstance();
		String featureSet = cdeInterface.getActiveFeatureSet();
		Logger.log("com.fenmezo.ui.util.POCMisc", "------getActiveFeatureSet-----" + featureSet);
		String bits = new StringBuilder(featureSet).reverse().toString();
		Logger.log("com.fenmezo.ui.util.POCMisc", "------getActiveFeatureSet-----After reverse" + bits);
		if (bits != null) {
			// Indices 54 to 57 supply the four runtime bits that isAmbientFeatureActive combines.
			if (Character.toString(bits.charAt(54)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------Ambient Listening Feature bit is ----- True");
				GlobalSettingsAgent.ambientListeningFeatureBit = true;
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------Ambient Listening Feature bit is ----- False");
				GlobalSettingsAgent.ambientListeningFeatureBit = false;
			}
			if (Character.toString(bits.charAt(55)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------Discrete Listening Feature bit is ----- True");
				GlobalSettingsAgent.discreteListeningFeatureBit = true;
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------Discrete Listening Feature bit is ----- False");
				GlobalSettingsAgent.discreteListeningFeatureBit = false;
			}
			if (Character.toString(bits.charAt(56)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------User check Feature bit is ----- True");
				GlobalSettingsAgent.userCheckFeatureBit = true;
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------User Check Feature bit is ----- False");
				GlobalSettingsAgent.userCheckFeatureBit = false;
			}
			if (Character.toString(bits.charAt(57)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------User Service Feature bit is ----- True");
				GlobalSettingsAgent.userServiceFeatureBit = true;
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------User Service Feature bit is ----- False");
				GlobalSettingsAgent.userServiceFeatureBit = false;
			}
			// tgscFeatureEnabled follows index 28, but the radio client branch at index 44,
			// evaluated later, also sets it to true. With 44 set, tgsc ends up true even when 28
			// is clear.
			if (Character.toString(bits.charAt(28)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------TGSc Feature bit is ----- True");
				GlobalSettingsAgent.tgscFeatureEnabled = true;
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------TGSc Feature bit is ----- False");
				GlobalSettingsAgent.tgscFeatureEnabled = false;
			}
			if (Character.toString(bits.charAt(31)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------Camp Group Feature bit is ----- True");
				GlobalSettingsAgent.campGroupFeatureEnabled = true;
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------Camp Group Feature bit is ----- false");
				GlobalSettingsAgent.campGroupFeatureEnabled = false;
			}
			if (Character.toString(bits.charAt(5)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------BGC Feature bit enabled ? ----- True");
				GlobalSettingsAgent.bgcFeatureEnabled = true;
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------BGC Feature bit enabled ? ----- false");
				GlobalSettingsAgent.bgcFeatureEnabled = false;
			}
			if (Character.toString(bits.charAt(32)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------Pre call CQI Feature bit enabled ? ----- True");
				GlobalSettingsAgent.preCallCqiFeatureEnabled = true;
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------Pre call CQI Feature bit enabled ? ----- false");
				GlobalSettingsAgent.preCallCqiFeatureEnabled = false;
			}
			if (Character.toString(bits.charAt(14)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------PRESENCE_ROBUSTNESS_FEATURE Feature bit enabled ? ----- True");
				GlobalSettingsAgent.presenceRobustnessFeatureEnabled = true;
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------PRESENCE_ROBUSTNESS_FEATURE Feature bit enabled ? ----- false");
				GlobalSettingsAgent.presenceRobustnessFeatureEnabled = false;
			}
			if (Character.toString(bits.charAt(37)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------PRESENCE_ROBUSTNESS_FEATURE Feature bit enabled ? ----- True");
				GlobalSettingsAgent.setPresenceRobustnessExtEnabled(true);
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------PRESENCE_ROBUSTNESS_FEATURE Feature bit enabled ? ----- false");
				GlobalSettingsAgent.setPresenceRobustnessExtEnabled(false);
			}
			if (Character.toString(bits.charAt(27)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------FEATURE_LOCATION_PUBLISH Feature bit enabled ? ----- True");
				GlobalSettingsAgent.locationPublishFeatureEnabled = true;
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------FEATURE_LOCATION_PUBLISH Feature bit enabled ? ----- false");
				GlobalSettingsAgent.locationPublishFeatureEnabled = false;
			}
			if (Character.toString(bits.charAt(45)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------XCAP COUCH Feature bit enabled ? ----- True");
				settingsObj.setXcapCouchEnabled(true);
				FeatureFlags.xcapCouchEnabled = true;
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------XCAP COUCH Feature bit enabled ? ----- false");
				settingsObj.setXcapCouchEnabled(false);
				FeatureFlags.xcapCouchEnabled = false;
			}
			// The radio menu and the radio widget, when one is supported, are refreshed both when
			// the bit is set and when it is clear. Channel lists are refreshed only when it is
			// set.
			if (Character.toString(bits.charAt(44)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------Radio Client Feature bit enabled ? ----- True");
				FeatureFlags.radioClientEnabled = true;
				GlobalSettingsAgent.tgscFeatureEnabled = true;
				APIAgent.getInstance().refreshRadioMenu();
				APIAgent.getInstance().refreshRadioChannelList();
				if (DeviceFeatures.radioWidgetSupported) {
					APIAgent.getInstance().refreshRadioWidget();
					APIAgent.getInstance().refreshRadioWidgetChannels();
				}
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------Radio Client Feature bit enabled ? ----- false");
				FeatureFlags.radioClientEnabled = false;
				APIAgent.getInstance().refreshRadioMenu();
				if (DeviceFeatures.radioWidgetSupported) {
					APIAgent.getInstance().refreshRadioWidget();
				}
			}
			// Same index 50 that isInstaDrxActiveFsEnabled checks, here stored through
			// setDrxEnabled.
			if (Character.toString(bits.charAt(50)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------DRX Feature bit enabled ? ----- True");
				settingsObj.setDrxEnabled(true);
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------DRX Feature bit enabled ? ----- false");
				settingsObj.setDrxEnabled(false);
			}
			if (Character.toString(bits.charAt(41)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------In call CQI feature bit enabled ? ----- True");
				GlobalSettingsAgent.inCallCqiFeatureEnabled = true;
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------In call CQI feature bit enabled ? ----- false");
				GlobalSettingsAgent.inCallCqiFeatureEnabled = false;
			}
			if (Character.toString(bits.charAt(59)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------IS_ADBG_FEATURE_ENABLED ? ----- True");
				GlobalSettingsAgent.adbgFeatureEnabled = true;
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ IS_ADBG_FEATURE_ENABLED ? ----- false");
				GlobalSettingsAgent.adbgFeatureEnabled = false;
			}
			// Guarded by a build-time flag. When that flag is off, the setting is not written at
			// all and keeps its previous value; the hook signalling, full duplex, user-less mode,
			// geofence and blast tone bits below work the same way.
			if (FeatureFlags.emergencyCallAlertsSupported) {
				if (Character.toString(bits.charAt(58)).equals("1")) {
					Logger.log("com.fenmezo.ui.util.POCMisc", "------IS_EMRG_CALLS_ALERTS_ENABLED ?------True");
					GlobalSettingsAgent.emergencyCallAlertsEnabled = true;
				} else {
					Logger.log("com.fenmezo.ui.util.POCMisc", "------IS_EMRG_CALLS_ALERTS_ENABLED ?-----False");
					GlobalSettingsAgent.emergencyCallAlertsEnabled = false;
				}
			}
			if (Character.toString(bits.charAt(7)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------IS_QPP_PTX_ENABLED ?------True");
				GlobalSettingsAgent.qppPtxEnabled = true;
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------IS_QPP_PTX_ENABLED ?-----False");
				GlobalSettingsAgent.qppPtxEnabled = false;
			}
			if (Character.toString(bits.charAt(9)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------IS_STATUS_MESSAGE_ENABLED ?------True");
				FeatureFlags.statusMessageEnabled = true;
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------IS_STATUS_MESSAGE_ENABLED ?-----False");
				FeatureFlags.statusMessageEnabled = false;
			}
			// A set bit also turns off FeatureFlags.ptxBgSyncSupported. A clear bit turns only the
			// push flag off and leaves ptxBgSyncSupported as it was.
			if (Character.toString(bits.charAt(10)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "[KN-PTX] SIP PUSH Notification Feature Bit enabled so Making IS_PTX_SIP_PUSH_NOTIFICATION_ENABLED = True & PoCMacro.ptxBgSyncSupported = false");
				GlobalSettingsAgent.ptxSipPushNotificationEnabled = true;
				FeatureFlags.ptxBgSyncSupported = false;
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "[KN-PTX] SIP PUSH Notification Feature Bit Disabled so Making IS_PTX_SIP_PUSH_NOTIFICATION_ENABLED = false");
				GlobalSettingsAgent.ptxSipPushNotificationEnabled = false;
			}
			// Index 63 is only logged; no setting changes with it.
			if (Character.toString(bits.charAt(63)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------Presence during FG Feature bit enabled ? ----- True");
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------Presence during FG Feature bit enabled ? ----- false");
			}
			if (Character.toString(bits.charAt(66)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------IS_ENHANCED_STATUS_MESSAGE_ENABLED ?------True");
				GlobalSettingsAgent.enhancedStatusMessageEnabled = true;
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------IS_ENHANCED_STATUS_MESSAGE_ENABLED ?-----False");
				GlobalSettingsAgent.enhancedStatusMessageEnabled = false;
			}
			if (Character.toString(bits.charAt(67)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------IS_FEATURE_MC_VIDEO_TX_ENABLED ?------True");
				settingsObj.setMcVideoTxEnabled(true);
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------FEATURE_MC_VIDEO_TX_SUPPORT ?-----False");
				settingsObj.setMcVideoTxEnabled(false);
			}
			if (Character.toString(bits.charAt(68)).equals("1")) {
				settingsObj.setMcVideoRxEnabled(true);
				Logger.log("com.fenmezo.ui.util.POCMisc", "------FEATURE_MC_VIDEO_RX_SUPPORT ?------True");
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------FEATURE_MC_VIDEO_RX_SUPPORT ?-----False");
				settingsObj.setMcVideoRxEnabled(false);
			}
			if (Character.toString(bits.charAt(69)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------FEATURE_MC_VIDEO_GRP_RX_SUPPORT ?------True");
				settingsObj.setMcVideoGroupRxEnabled(true);
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------FEATURE_MC_VIDEO_GRP_RX_SUPPORT ?-----False");
				settingsObj.setMcVideoGroupRxEnabled(false);
			}
			if (Character.toString(bits.charAt(70)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------FEATURE_MC_VIDEO_CONFIRMED_VIDEO_PULL_SUPPORT ?------True");
				settingsObj.setConfirmedVideoPullEnabled(true);
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------FEATURE_MC_VIDEO_CONFIRMED_VIDEO_PULL_SUPPORT ?-----False");
				settingsObj.setConfirmedVideoPullEnabled(false);
			}
			if (Character.toString(bits.charAt(71)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------FEATURE_MC_VIDEO_UNCONFIRMED_VIDEO_PULL_SUPPORT ?------True");
				settingsObj.setUnconfirmedVideoPullEnabled(true);
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------FEATURE_MC_VIDEO_UNCONFIRMED_VIDEO_PULL_SUPPORT ?-----False");
				settingsObj.setUnconfirmedVideoPullEnabled(false);
			}
			if (FeatureFlags.hookSignallingSupported) {
				// Indices from KN_FEATURE_SET_BITS use the enum's swig value as the position in
				// the reversed string, the same way as the fixed numeric indices.
				if (Character.toString(bits.charAt(KN_FEATURE_SET_BITS.FEATURE_HOOK_SIGNALLING.swigValue())).equals("1")) {
					Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_HOOK_SIGNALLING Feature bit enabled ? ----- True");
					settingsObj.setHookSignallingEnabled(true);
				} else {
					Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_HOOK_SIGNALLING Feature bit enabled ? ----- false");
					settingsObj.setHookSignallingEnabled(false);
				}
			}
			if (FeatureFlags.fullDuplexSupported) {
				if (Character.toString(bits.charAt(KN_FEATURE_SET_BITS.FEATURE_FULL_DUPLEX.swigValue())).equals("1")) {
					Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_FULL_DUPLEX Feature bit enabled ? ----- True");
					settingsObj.setFullDuplexEnabled(true);
				} else {
					Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_FULL_DUPLEX Feature bit enabled ? ----- false");
					settingsObj.setFullDuplexEnabled(false);
				}
			}
			if (Character.toString(bits.charAt(KN_FEATURE_SET_BITS.FEATURE_PBX_FULL_DUPLEX.swigValue())).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_PBX Feature bit enabled ? ----- True");
				settingsObj.setPbxEnabled(true);
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_PBX Feature bit enabled ? ----- False");
				settingsObj.setPbxEnabled(false);
			}
			if (Character.toString(bits.charAt(KN_FEATURE_SET_BITS.FEATURE_USER_PROFILE_MANAGMENT.swigValue())).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_User_Profile Feature bit enabled ? ----- True");
				settingsObj.setUserProfileManagementEnabled(true);
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_User_Profile Feature bit enabled ? ----- False");
				settingsObj.setUserProfileManagementEnabled(false);
			}
			if (FeatureFlags.userLessModeSupported) {
				if (Character.toString(bits.charAt(KN_FEATURE_SET_BITS.FEATURE_USERLESS_MODE_SUPPORT.swigValue())).equals("1")) {
					Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_USERLESS_MODE_SUPPORT Feature bit enabled ? ----- True");
					GlobalSettingsAgent.getInstance().setUserlessModeEnabled(true);
				} else {
					Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_USERLESS_MODE_SUPPORT Feature bit enabled ? ----- false");
					settingsObj.setUserlessModeEnabled(false);
				}
			}
			if (Character.toString(bits.charAt(KN_FEATURE_SET_BITS.FEATURE_MESSAGE_ONLY.swigValue())).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_MESSAGE_ONLY_SUPPORT Feature bit enabled ? ----- True");
				settingsObj.setMessageOnlyEnabled(true);
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_MESSAGE_ONLY_SUPPORT Feature bit enabled ? ----- false");
				settingsObj.setMessageOnlyEnabled(false);
			}
			if (FeatureFlags.geoFenceSupported) {
				if (Character.toString(bits.charAt(KN_FEATURE_SET_BITS.FEATURE_3GPP_GEO_FENCE.swigValue())).equals("1")) {
					Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_3GPP_GEO_FENCE Feature bit enabled ? ----- True");
					settingsObj.setGeoFenceEnabled(true);
				} else {
					Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_3GPP_GEO_FENCE Feature bit enabled ? ----- False");
					settingsObj.setGeoFenceEnabled(false);
				}
			}
			if (FeatureFlags.blastToneSupported) {
				if (Character.toString(bits.charAt(KN_FEATURE_SET_BITS.FEATURE_BLAST_TONE_MEMBER.swigValue())).equals("1")) {
					Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_BLAST_TONE_MEMBER Feature bit enabled ? ----- True");
					settingsObj.setBlastToneMemberEnabled(true);
				} else {
					Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_BLAST_TONE_MEMBER Feature bit enabled ? ----- False");
					settingsObj.setBlastToneMemberEnabled(false);
				}
			}
			// Either index 64 or 65 turns SDS/FDS on. With both clear, nothing is written, so an
			// earlier true stays.
			if (Character.toString(bits.charAt(65)).equals("1") || Character.toString(bits.charAt(64)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------SDS/FDS feature bits are enabled");
				settingsObj.setSdsFdsEnabled(true);
			}
			if (Character.toString(bits.charAt(KN_FEATURE_SET_BITS.FEATURE_ASTRO_CONVTL_FREQ_SELECT.swigValue())).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_ASTRO_CONVTL_FREQ_SELECT Feature bit enabled ? ----- True");
				settingsObj.setAstroFreqSelectEnabled(true);
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_ASTRO_CONVTL_FREQ_SELECT Feature bit enabled ? ----- False");
				settingsObj.setAstroFreqSelectEnabled(false);
			}
			if (Character.toString(bits.charAt(KN_FEATURE_SET_BITS.FEATURE_ASTRO_CONVTL_PRIVACY_STATUS.swigValue())).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_ASTRO_CONVTL_PRIVACY_STATUS Feature bit enabled ? ----- True");
				settingsObj.setAstroPrivacyStatusEnabled(true);
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_ASTRO_CONVTL_PRIVACY_STATUS Feature bit enabled ? ----- False");
				settingsObj.setAstroPrivacyStatusEnabled(false);
			}
			if (Character.toString(bits.charAt(33)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ptx text Feature bit enabled ? ----- True");
				GlobalSettingsAgent.getInstance().setPtxTextEnabled(true);
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ptx text Feature bit enabled ? ----- false");
				GlobalSettingsAgent.getInstance().setPtxTextEnabled(false);
			}
			if (Character.toString(bits.charAt(34)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ptx multimedia Feature bit enabled ? ----- True");
				GlobalSettingsAgent.getInstance().setPtxMultimediaEnabled(true);
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ptx multimedia Feature bit enabled ? ----- false");
				GlobalSettingsAgent.getInstance().setPtxMultimediaEnabled(false);
			}
			if (Character.toString(bits.charAt(35)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ptx location Feature bit enabled ? ----- True");
				GlobalSettingsAgent.getInstance().setPtxLocationEnabled(true);
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ptx locationFeature bit enabled ? ----- false");
				GlobalSettingsAgent.getInstance().setPtxLocationEnabled(false);
			}
			if (Character.toString(bits.charAt(39)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ptx geofence Feature bit enabled ? ----- True");
				GlobalSettingsAgent.getInstance().setPtxGeofenceEnabled(true);
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ptx geofence Feature bit enabled ? ----- false");
				GlobalSettingsAgent.getInstance().setPtxGeofenceEnabled(false);
			}
			if (Character.toString(bits.charAt(81)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_MCPTT_USER Feature bit enabled ? ----- True");
				GlobalSettingsAgent.getInstance().setMcpttUser(true);
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------FEATURE_MCPTT_USER Feature bit enabled  ? ----- false");
				GlobalSettingsAgent.getInstance().setMcpttUser(false);
			}
			// Indices 123 and 125 are the highest fixed positions read, and they set the minimum
			// string length this method needs.
			if (Character.toString(bits.charAt(123)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_PERSON_DOWN Feature bit enabled ? ----- True");
				GlobalSettingsAgent.getInstance().setPersonDownEnabled(true);
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------FEATURE_PERSON_DOWN Feature bit enabled  ? ----- false");
				GlobalSettingsAgent.getInstance().setPersonDownEnabled(false);
			}
			if (Character.toString(bits.charAt(125)).equals("1")) {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------ FEATURE_LONE_WORKER Feature bit enabled ? ----- True");
				GlobalSettingsAgent.getInstance().setLoneWorkerEnabled(true);
			} else {
				Logger.log("com.fenmezo.ui.util.POCMisc", "------FEATURE_LONE_WORKER Feature bit enabled  ? ----- false");
				GlobalSettingsAgent.getInstance().setLoneWorkerEnabled(false);
			}
		}
	}

	public boolean isReadPhoneStatePermissionGranted() {
		// checkSelfPermission returns -1 (PackageManager.PERMISSION_DENIED) for a denied
		// permission. All three phone permissions must be granted for true.
		if (AppContextHolder.getAppContext().checkSelfPermission("android.permission.READ_PHONE_STATE") != -1
				&& AppContextHolder.getAppContext().checkSelfPermission("android.permission.CALL_PHONE") != -1
				&& AppContextHolder.getAppContext().checkSelfPermission("android.permission.ANSWER_PHONE_CALLS") != -1) {
			Logger.log("com.fenmezo.ui.util.POCMisc", "isReadPhoneStatePermissionGranted true");
			return true;
		}
		Logger.log("com.fenmezo.ui.util.POCMisc", "isReadPhoneStatePermissionGranted false");
		return false;
	}

	public void setStreamPaused(boolean paused) {
		streamPaused = paused;
	}

	public boolean isStreamPaused() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isStreamPaused:" + streamPaused);
		return streamPaused;
	}

	public boolean isApproximateLocationGranted() {
		// 0 is PackageManager.PERMISSION_GRANTED.
		if (AppContextHolder.getAppContext().checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0) {
			Logger.log("com.fenmezo.ui.util.POCMisc", "isApproximateLocationGranted:   true");
			return true;
		}
		Logger.log("com.fenmezo.ui.util.POCMisc", "isApproximateLocationGranted:   false");
		return false;
	}

	public boolean isBluetoothConnectGranted() {
		// Below API 31, BLUETOOTH_CONNECT is not a runtime permission, so the result is true
		// without a check.
		if (Build.VERSION.SDK_INT >= 31 && AppContextHolder.getAppContext().checkSelfPermission("android.permission.BLUETOOTH_CONNECT") != 0) {
			Logger.log("com.fenmezo.ui.util.POCMisc", "isBackgroundLocationGranted:   false");
			return false;
		}
		Logger.log("com.fenmezo.ui.util.POCMisc", "isForeGroundLocationGranted:   true");
		return true;
	}

	public boolean isBackgroundLocationGranted() {
		if (AppContextHolder.getAppContext().checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") != 0) {
			Logger.log("com.fenmezo.ui.util.POCMisc", "  isBackgroundLocationGranted:   false");
			return false;
		}
		Logger.log("com.fenmezo.ui.util.POCMisc", " isForeGroundLocationGranted:   true");
		return true;
	}

	public boolean isForegroundLocationGranted() {
		// Needs both fine and coarse location. Coarse alone, as checked by
		// isApproximateLocationGranted, is not enough here.
		if (AppContextHolder.getAppContext().checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0
				&& AppContextHolder.getAppContext().checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0) {
			Logger.log("com.fenmezo.ui.util.POCMisc", "isForeGroundLocationGranted:   true");
			return true;
		}
		Logger.log("com.fenmezo.ui.util.POCMisc", "isForeGroundLocationGranted:   false");
		return false;
	}

	public void setServiceOnStartCommandCalled(boolean called) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setServiceonStartCommandCalled " + this.serviceOnStartCommandCalled);
		this.serviceOnStartCommandCalled = called;
	}

	public boolean isServiceOnStartCommandCalled() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isServiceonStartCommandCalled " + serviceOnStartCommandCalled);
		return serviceOnStartCommandCalled;
	}

	public void setMoveAppToBackgroundOnSwipe(boolean move) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setMoveApptoBackgroundOnSwipe: " + move);
		moveAppToBackgroundOnSwipe = move;
	}

	public boolean isMoveAppToBackgroundOnSwipe() {
		Logger.log("com.fenmezo.ui.util.POCMisc", "isMoveApptoBackgroundOnSwipe: " + moveAppToBackgroundOnSwipe);
		return moveAppToBackgroundOnSwipe;
	}

	public void setScreenShareEnabled(boolean enabled) {
		screenShareEnabled = enabled;
	}

	public boolean isScreenShareEnabled() {
		return screenShareEnabled;
	}

	/**
	 * Maps only FORM and INSTANT; every other engine type, null included, gives the INVALID value.
	 */
	public int getStatusMessageType(KN_STATUSMESSAGE_TYPE type) {
		int messageType = StatusMsgType.ENUM_STATUSMESSAGE_TYPE_INVALID.getValue();
		if (type == KN_STATUSMESSAGE_TYPE.KN_STATUSMESSAGE_TYPE_FORM) {
			messageType = StatusMsgType.ENUM_STATUSMESSAGE_TYPE_FORM.getValue();
		} else if (type == KN_STATUSMESSAGE_TYPE.KN_STATUSMESSAGE_TYPE_INSTANT) {
			messageType = StatusMsgType.ENUM_STATUSMESSAGE_TYPE_INSTANT.getValue();
		}
		return messageType;
	}

	/**
	 * Synchronized on the singleton, so decodes run one at a time. Null input returns null, and
	 * BitmapFactory also returns null for bytes it cannot decode.
	 */
	public synchronized Bitmap decodeBitmap(byte[] data) {
		if (data == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	// Builds an empty status message with preallocated text buffers
	public KN_StatusMessageValue createStatusMessageValue(boolean withFormText) {
		KN_StatusMessageValue value = new KN_StatusMessageValue();
		value.setOrderID(0);
		value.setStatusMsgID(0);
		value.setStatusMsgType(KN_STATUSMESSAGE_TYPE.KN_STATUSMESSAGE_TYPE_INVALID);
		KN_StatusMessageText text = new KN_StatusMessageText();
		KN_GenericString longText = new KN_GenericString();
		char[] longBuffer = new char[1201];
		longText.setPbuf(new String(longBuffer));
		longText.setBufLen(1201);
		longText.setBufSize(1201);
		text.setLongDescText(longText);
		KN_GenericString shortText = new KN_GenericString();
		char[] shortBuffer = new char[61];
		shortText.setPbuf(new String(shortBuffer));
		shortText.setBufLen(61);
		shortText.setBufSize(61);
		text.setShortDescText(shortText);
		// Form text is set only when requested. Otherwise the text object carries just the long
		// and short buffers.
		if (withFormText) {
			KN_GenericString formText = new KN_GenericString();
			char[] formBuffer = new char[61];
			formText.setPbuf(new String(formBuffer));
			formText.setBufLen(61);
			formText.setBufSize(61);
			text.setFormText(formText);
		}
		value.setStatusMsgText(text);
		return value;
	}

	/** Receiver of the speaker on / off state for the UI; the UI registers it. */
	public interface SpeakerNotifier {
		void notifySpeaker(boolean speakerOn);
	}

	/**
	 * Null until the UI registers one through setSpeakerNotifier, so readers of getSpeakerNotifier
	 * must handle null.
	 */
	public SpeakerNotifier speakerNotifier = null;
	public boolean pttKeyPressed = false;

	public void setSpeakerNotifier(SpeakerNotifier notifier) {
		speakerNotifier = notifier;
	}

	public SpeakerNotifier getSpeakerNotifier() {
		return speakerNotifier;
	}

	/**
	 * Same condition enableSpeakerphone uses: forced speaker, or a video call.
	 */
	public boolean isSpeakerPreferred() {
		return GlobalSettingsAgent.forceSpeakerOn || videoCallActive;
	}

	/**
	 * Audio may go to Bluetooth only while no native (GSM) call is active or ringing.
	 */
	public boolean isBtRouteAllowed() {
		// gsmCallActive is set by setGsmCallActive or handleGsmCallChange, and gsmRinging by
		// setGsmCallRinging.
		Logger.log("com.fenmezo.ui.util.POCMisc", "isBtRouteAllowed: gsmCallActive " + gsmCallActive + " gsmRinging " + gsmRinging);
		return !gsmCallActive && !gsmRinging;
	}

	/**
	 * Counts the floor requests sent for PTT key presses.
	 */
	public void onFloorRequested() {
		// A plain unsynchronized increment. The count is changed only here and by
		// setFloorRequestCount.
		floorRequestCount++;
		Logger.log("com.fenmezo.ui.util.POCMisc", "onFloorRequested count: " + floorRequestCount);
	}

	public void setPttKeyPressed(boolean pressed) {
		Logger.log("com.fenmezo.ui.util.POCMisc", "setPttKeyPressed: " + pressed);
		pttKeyPressed = pressed;
	}

	/**
	 * True while call audio is on a Bluetooth SCO link.
	 */
	public boolean isBluetoothAudioActive() {
		Context context = AppContextHolder.getAppContext();
		// Without an application context, there is no AudioManager and the result is false.
		android.media.AudioManager audioManager = context == null ? null
				: (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audioManager != null && audioManager.isBluetoothScoOn();
	}

	/**
	 * PoC (PTT) functions are on unless the user switched them off (generic API 32).
	 */
	public boolean isPocEnabled() {
		return !GlobalSettingsAgent.pttFunctionsOff;
	}

	/**
	 * The APN framework overrides the network PTT traffic uses.
	 */
	public boolean isNetworkOverrideEnabled() {
		return GlobalSettingsAgent.getInstance().apnFrameworkEnabled;
	}

	/** The PTT call is on hold (the engine's call state sets it), e.g. while a native call goes on. */
	public boolean callOnHold = false;
	/** A PTT-key speed dial may start a call while a PTT call is active (off unless set). */
	public boolean speedDialDuringCallAllowed = false;

	public boolean isCallOnHold() {
		return callOnHold;
	}

	public boolean allowsSpeedDialDuringCall() {
		return speedDialDuringCallAllowed;
	}
}
