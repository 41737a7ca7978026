package obfuscated;

/**
 * The name MultimediaOperations and POCMisc use for CallUiRegistry's one holder.
 */
public final class CallUiHolder {
    private CallUiHolder() {
    }

    public static final class Companion {
        private Companion() {
        }

        public static CallUiRegistry get() {
            return CallUiRegistry.Companion.get();
        }

        public static CallUiRegistry getInstance() {
            return CallUiRegistry.Companion.getInstance();
        }
    }
}
