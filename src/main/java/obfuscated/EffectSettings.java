package obfuscated;

import android.content.Context;
import android.media.AudioManager;

import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;

/**
 * The call audio enhancement of PTT calls. The device's audio driver takes it as audio
 * parameters, the way APIAgent.setAudioEnhancer passes its ptt_mode.
 */
public final class EffectSettings {
    /** Enhancement mode of the calls (CallSettings.getEnhanceCallMode). */
    public static int enhanceCallMode;
    /** PTT call status handed to the driver when a call's audio starts (1: in call). */
    public static int pttCallStatus = 1;

    private EffectSettings() {
    }

    public static final class Companion {
        private static final AudioEffects AUDIO_EFFECTS = new AudioEffects();

        public static AudioEffects getAudioEffects() {
            return AUDIO_EFFECTS;
        }
    }

    public static final class AudioEffects {
        /** The user's enhanced loudness setting. */
        public boolean isEnhanceAudioEnabled() {
            return AudioEnhancement.Settings.getInstance().isEnhancedLoudnessEnabled();
        }

        public void applyEnhancement() {
            setParameters("enhance_call_mode=" + enhanceCallMode);
        }

        public void releaseEnhancement() {
            setParameters("enhance_call_mode=0");
        }

        public void setCallType(KN_SUPPL_SERV_CALL_TYPE callType) {
            setParameters("ptt_call_type=" + callType.swigValue());
        }

        public void clearCallType(KN_SUPPL_SERV_CALL_TYPE callType) {
            Logger.log("EffectSettings", "clearCallType " + callType);
            setParameters("ptt_call_type=0");
        }

        public void setPttCallStatus(int status) {
            setParameters("ptt_call_status=" + status);
        }

        private void setParameters(String keyValuePairs) {
            Context context = AppContextHolder.getAppContext();
            if (context != null) {
                ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setParameters(keyValuePairs);
                Logger.log("EffectSettings", "setParameters " + keyValuePairs);
            }
        }
    }
}
