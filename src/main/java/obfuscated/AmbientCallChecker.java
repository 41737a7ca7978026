package obfuscated;

import android.os.Build;

/**
 * Device and state checks of the call and network handling in APIAgent that
 * DeviceSpecificConfiguration has no entry for.
 */
public final class AmbientCallChecker {

    private AmbientCallChecker() {
    }

    /** Samsung devices on Jelly Bean (API 16-18) only get the power-off event on shutdown. */
    public static boolean supportsFullShutdown() {
        return !(DeviceSpecificConfiguration.isSamsungManufacturer() && Build.VERSION.SDK_INT <= 18);
    }

    /** Kyocera devices power down at once, so the shutdown broadcast waits for the power-off event. */
    public static boolean needsShutdownDelay() {
        return DeviceSpecificConfiguration.isKyoceraDevice();
    }

    /**
     * Devices of the legacy network handling report mobile data through the CONNECTIVITY_CHANGE
     * receivers; all others through network callbacks.
     */
    public static boolean usesNetworkCallbacks() {
        return !DeviceSpecificConfiguration.isLegacyNetworkHandlingDevice();
    }

    /** Mobile data up is reported from the data connection state unless the legacy receivers do it. */
    public static boolean isDataConnectedEventRequired() {
        return usesNetworkCallbacks();
    }

    /** Evolve-family devices hand the PTT audio over as soon as a cellular call rings. */
    public static boolean shouldRouteAudioOnRinging() {
        return DeviceSpecificConfiguration.isEsnOrEvolveDevice();
    }

    /** Evolve-family devices need a second after a cellular call ends before audio is routed again. */
    public static boolean needsIdleDelay() {
        return DeviceSpecificConfiguration.isEsnOrEvolveDevice();
    }

    /** With a dedicated APN only the PTT (PoC) network counts as network up. */
    public static boolean isPocNetworkPreferred() {
        return GlobalSettingsAgent.getInstance().getDeviceDedicatedApn() == 1;
    }

    /** The carrier is checked again while the client is not known to be on its home carrier. */
    public static boolean isCarrierCheckRequired() {
        return GlobalSettingsAgent.getInstance().getCarrierState() != CarrierState.ENUM_ON_CARRIER;
    }

    /** Wired desk units (ethernet, T21G) run on mains power and count as charging. */
    public static boolean assumeBatteryCharging() {
        return DeviceSpecificConfiguration.isEthernetSupported();
    }

    public static boolean isVideoRecordingStarted() {
        return CallState.videoRecordingActive;
    }
}
