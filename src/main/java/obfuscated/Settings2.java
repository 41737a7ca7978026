/*
 * Mutable settings holder with enabled and debug flags, a timeout, a backing file, and lists and
 * groups of settings objects, mostly exposed through plain getters and setters. The list and group
 * fields start as fresh empty instances, so their getters return non-null until a setter stores
 * null.
 */
package obfuscated;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Settings2 implements Cloneable {
    public boolean enabled;

    /**
     * getFilters returns this live list, not a copy, so callers can add or remove filters
     * directly.
     */
    public List<Filter> filters = new ArrayList<>();

    public List<Rule> rules = new ArrayList<>();

    public Options options = new Options();

    public CacheConfig cacheConfig = new CacheConfig();

    public NetworkConfig networkConfig = new NetworkConfig();

    public StorageConfig storageConfig = new StorageConfig();

    public CleanupConfig cleanupConfig = new CleanupConfig();

    public boolean debug = false;

    /**
     * Null until setFile is called.
     */
    public File file;

    /**
     * -1 is the initial value and is kept until setTimeout is called.
     */
    public long timeout = -1;

    public CacheConfig getCacheConfig() {
        return this.cacheConfig;
    }

    public NetworkConfig getNetworkConfig() {
        return this.networkConfig;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy. The clone shares the same lists, config objects and
        // File with the original, so changing one of those through either copy affects both.
        return super.clone();
    }

    public List<Filter> getFilters() {
        return this.filters;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public StorageConfig getStorageConfig() {
        return this.storageConfig;
    }

    public CleanupConfig getCleanupConfig() {
        return this.cleanupConfig;
    }

    public File getFile() {
        return this.file;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public void setNetworkConfig(NetworkConfig networkConfig) {
        this.networkConfig = networkConfig;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setStorageConfig(StorageConfig storageConfig) {
        this.storageConfig = storageConfig;
    }

    public void setCleanupConfig(CleanupConfig cleanupConfig) {
        this.cleanupConfig = cleanupConfig;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /** Bean types of the settings groups above; their fields come with the features that use them. */
    public static class Filter {
    }

    public static class Rule {
    }

    public static class Options {
    }

    public static class CacheConfig {
    }

    public static class NetworkConfig {
    }

    public static class CleanupConfig {
    }
}
