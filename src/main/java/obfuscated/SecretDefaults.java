package obfuscated;

import java.security.SecureRandom;

/**
 * Default of the engineering secret code (also the password of protected log zips) until one is
 * stored with AppEngOptionManager.setSecretCode. The maker's default is not part of this project,
 * so each process draws a random one: no known code opens the menu or the zips.
 */
public final class SecretDefaults {
    public static final String secretCode = newCode();

    private SecretDefaults() {
    }

    private static String newCode() {
        byte[] bytes = new byte[12];
        new SecureRandom().nextBytes(bytes);
        StringBuilder code = new StringBuilder();
        for (byte b : bytes) {
            code.append(String.format("%02x", b & 0xff));
        }
        return code.toString();
    }
}
