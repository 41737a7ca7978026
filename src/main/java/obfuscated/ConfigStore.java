package obfuscated;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Values read from the configuration XML by SAXConfigurationHandler, and their application to the
 * app's settings (AppRuntime.getConfigStore()).
 */
public class ConfigStore {
    private static final String TAG = "ConfigStore";
    /** Configuration files in the files directory, read in this order (later values win). */
    public static final String[] CONFIG_FILES = {"kn_up_custom_fenmezo.xml", "kn_up_custom.xml"};
    private static ConfigStore instance;
    private final Map<String, String> values = new HashMap<>();

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    /** The value read for an element (or "element@attribute"), null when the files have none. */
    public synchronized String get(String key) {
        return values.get(key);
    }

    /**
     * Reads the configuration files present in the files directory (e.g. just copied in from the
     * SD card) and applies them.
     */
    public void applyConfigFile() {
        File dir = new File(ConfigPathProvider.getInstance().getConfigDirectory(AppContextHolder.getAppContext()));
        for (String name : CONFIG_FILES) {
            File file = new File(dir, name);
            if (!file.isFile()) {
                continue;
            }
            try (InputStream in = new FileInputStream(file)) {
                XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                try {
                    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception e) {
                    LogHelper.logDebug(TAG, "entity features not supported: " + e.getMessage());
                }
                reader.setContentHandler(new SAXConfigurationHandler(this));
                reader.parse(new InputSource(in));
                LogHelper.logDebug(TAG, "applyConfigFile: read " + name);
            } catch (Exception e) {
                LogHelper.logDebug(TAG, "applyConfigFile: " + name + " not read: " + e.getMessage());
            }
        }
        applyConfig();
    }

    /** Applies the values read so far to the app's settings. */
    public void applyConfig() {
        String imsRestriction = get("ims-restriction");
        if (imsRestriction != null) {
            try {
                GlobalSettingsAgent.getInstance().setImsRestriction(Integer.parseInt(imsRestriction));
            } catch (NumberFormatException e) {
                LogHelper.logDebug(TAG, "applyConfig: bad ims-restriction " + imsRestriction);
            }
        }
        LogHelper.logDebug(TAG, "applyConfig: " + values.size() + " values");
    }
}
