package obfuscated;

/** Another name of Logger, used by the tone thread and DocumentManager. */
public class AppLog extends Logger {

    public static final String SUBMODULE = "DOCUMENTS";

    public static void write(String module, String tag, int level, String msg) {
        log(module, tag, level, msg);
    }
}
