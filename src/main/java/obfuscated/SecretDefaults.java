/*
 * Builds a per-installation code once per process as the class initializes: 12 random bytes become
 * 24 lowercase hex characters, written to a file so later processes reuse it.
 */
package obfuscated;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;

/** Default engineering secret code: drawn at random once per installation and kept in no_backup/secret_code. */
public final class SecretDefaults {
    public static final String secretCode = loadCode();

    private SecretDefaults() {
    }

    private static String loadCode() {
        byte[] bytes = new byte[12];
        new SecureRandom().nextBytes(bytes);
        StringBuilder code = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns a negative byte such as -1 into 255, so %02x prints ff instead of a
            // sign-extended value.
            code.append(String.format("%02x", b & 0xff));
        }
        Context context = AppContextHolder.getAppContext();
        // Without an application context the code lives only in memory for this process.
        if (context == null) {
            return code.toString();
        }
        File file = new File(context.getNoBackupFilesDir(), "secret_code");
        try {
            // CREATE_NEW: the first process to get here writes the code; all others read it.
            Files.write(file.toPath(), code.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE_NEW);
            return code.toString();
        } catch (FileAlreadyExistsException e) {
            try {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (Exception readError) {
                // If the read or the write fails, the freshly drawn code is returned without being
                // stored.
                return code.toString();
            }
        } catch (Exception e) {
            return code.toString();
        }
    }
}
