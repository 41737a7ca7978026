package obfuscated;

/**
 * Constants of this build: the id that log zip names end with, and the app's files folder used when
 * no storage path can be read.
 */
public final class BuildInfo {
    public static final String buildId = "1.0";
    public static final String defaultPath = "/data/data/com.zalvidor.waveoncloudptt/files/";

    private BuildInfo() {
    }
}
