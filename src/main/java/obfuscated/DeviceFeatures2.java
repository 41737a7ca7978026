/*
 * Exposes feature switches as static boolean getters: some read fields of FeatureFlags and others
 * return a fixed literal. Three setters write overlayDenied, featureA and featureI0 back into
 * FeatureFlags, so every later reader, here or elsewhere, sees the new value. The class has no
 * instance fields, so the object from getInstance carries no state of its own.
 */
package obfuscated;

public class DeviceFeatures2 {
    /**
     * Created lazily by getInstance; the object holds no data, since every member reads or writes
     * FeatureFlags.
     */
    public static DeviceFeatures2 instance;

    /**
     * @return boolean
     */
    public static boolean isFeatureM() {
        return FeatureFlags.featureM;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureO() {
        return FeatureFlags.featureO;
    }

    /**
     * @return boolean
     */
    public static boolean isFeaturePLower() {
        return FeatureFlags.featurePLower;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureD0() {
        return FeatureFlags.featureD0;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureQ() {
        return FeatureFlags.featureQ;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureL() {
        return FeatureFlags.featureL;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedG() {
        // Returns a literal, not a FeatureFlags field, so no runtime change can alter it; every
        // isFixed getter works this way.
        return false;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureMLower() {
        return FeatureFlags.featureMLower;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedI() {
        return false;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedJ() {
        return true;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureP() {
        return FeatureFlags.featureP;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedL() {
        return true;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedM() {
        return false;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedN() {
        return true;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureU() {
        return FeatureFlags.featureU;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureF0() {
        return FeatureFlags.featureF0;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureK() {
        return FeatureFlags.featureK;
    }

    /**
     * @return boolean
     */
    public static boolean isSubLcdSupported() {
        // Reads the same flag that AppController checks before any sub-display handling in its
        // screen and sub-screen branches.
        return FeatureFlags.subLcdSupported;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedS() {
        return true;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedT() {
        return false;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureI0() {
        return FeatureFlags.featureI0;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureE() {
        return FeatureFlags.featureE;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureG0() {
        return FeatureFlags.featureG0;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedX() {
        return true;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedY() {
        return false;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedZ() {
        return false;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureA0() {
        return FeatureFlags.featureA0;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureT() {
        return FeatureFlags.featureT;
    }

    /**
     * @return DeviceFeatures2
     */
    public static DeviceFeatures2 getInstance() {
        // The first call creates the object and later calls return the same one.
        if (instance == null) {
            instance = new DeviceFeatures2();
        }
        return instance;
    }

    /**
     * @param flag
     */
    public static void setOverlayDenied(boolean flag) {
        // The value can be replaced by AppController.applyWindowFlags, which sets overlayDenied
        // from canDrawOverlays each time it runs.
        FeatureFlags.overlayDenied = flag;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedc() {
        return true;
    }

    /**
     * @param featureBool
     */
    public static void setFeatureA(boolean featureBool) {
        // Writes straight into the static field; nothing is saved, so the value lasts only while
        // the process runs.
        FeatureFlags.featureA = featureBool;
    }

    /**
     * @return boolean
     */
    public static boolean isOverlayDenied() {
        return FeatureFlags.overlayDenied;
    }

    /**
     * @param featureBool
     */
    public static void setFeatureI0(boolean featureBool) {
        // Changes what isFeatureI0 returns for every later caller.
        FeatureFlags.featureI0 = featureBool;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureK0() {
        return FeatureFlags.featureK0;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedf() {
        return true;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureJLower() {
        return FeatureFlags.featureJLower;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureP0() {
        return FeatureFlags.featureP0;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureG() {
        return FeatureFlags.featureG;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedj() {
        return false;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedk() {
        return true;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureJ() {
        return FeatureFlags.featureJ;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedm() {
        return false;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedn() {
        return true;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureA() {
        return FeatureFlags.featureA;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureB0() {
        return FeatureFlags.featureB0;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedq() {
        return false;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedr() {
        return false;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureU0() {
        return FeatureFlags.featureU0;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureR0() {
        return FeatureFlags.featureR0;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedu() {
        return true;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedv() {
        return true;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedw() {
        return true;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedx() {
        return true;
    }

    /**
     * @return boolean
     */
    public static boolean isFeatureS0() {
        return FeatureFlags.featureS0;
    }

    /**
     * @return boolean
     */
    public static boolean isFixedz() {
        return true;
    }

}
