/*
 * Checks the two ProtectedZipMaker constructors against files in the app's files directory. The
 * array form zips the given paths in order and drops a path that does not exist. It names the
 * "_DC" database copies without that suffix. The list form with a code builds an archive that
 * unzipTxt leaves in place when it holds no text.
 */
package obfuscated;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogsProtectedZipMakerTest {
    /**
     * Robolectric's files directory for the application, where every input file and zip of these
     * tests is written.
     */
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

    private File write(String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(UTF_8));
        return file;
    }

    @Test
    public void plainZipStoresDbCopiesUnderTheirRegularNamesAndSkipsMissingFiles() throws Exception {
        String master = write("fenmezoMasterP2T_DC.db", "master").getPath();
        String ptt = write("fenmezoP2T_DC.db", "ptt").getPath();
        File zip = new File(dir, "plain.zip");
        // The constructor writes the zip by itself; the missing path sits between two real files
        // to show it is skipped without breaking the order.
        new ProtectedZipMaker(new String[] {master, dir + "/missing.txt", ptt}, zip.getPath());
        try (ZipFile z = new ZipFile(zip)) {
            List<String> entries = z.stream().map(ZipEntry::getName).collect(Collectors.toList());
            // Entry names are full paths with the suffix dropped, e.g. dir +
            // "/fenmezoMasterP2T_DC.db" is stored as dir + "/fenmezoMasterP2T.db".
            assertEquals(Arrays.asList(dir + "/fenmezoMasterP2T.db", dir + "/fenmezoP2T.db"), entries);
            // The renamed entry must still hold the bytes of the "_DC" file it came from.
            assertEquals("master", new String(z.getInputStream(z.getEntry(entries.get(0))).readAllBytes(), UTF_8));
        }
    }

    @Test
    public void unzipTxtKeepsAnArchiveWithoutText() throws Exception {
        File zip = new File(dir, "AL_1_PLT_1.zip");
        new ProtectedZipMaker(new ArrayList<>(Arrays.asList(write("a.db", "db"))), zip.getPath(), "OD");
        // An archive holding only a .db file gives unzipTxt nothing to return, so it yields null,
        // and the next line checks that the zip is not deleted.
        assertNull(ProtectedZipMaker.unzipTxt(zip.getPath(), dir.getPath(), AppEngOptionManager.getInstance().getSecretCode()));
        assertEquals(true, zip.exists());
    }
}
