package obfuscated;

/**
 * Audio enhancement options of the call audio.
 */
public final class AudioEnhancement {
    private AudioEnhancement() {
    }

    /** The user's enhancement settings, reported to the UI in the feature list. */
    public static final class Settings {
        private static Settings instance;
        public boolean enhancedLoudnessEnabled = false;

        public static synchronized Settings getInstance() {
            if (instance == null) {
                instance = new Settings();
            }
            return instance;
        }

        public boolean isEnhancedLoudnessEnabled() {
            return enhancedLoudnessEnabled;
        }
    }
}
