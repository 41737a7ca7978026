/*
 * Registers the email sender and the geolocation provider with ServiceLocator; calling this again
 * replaces both entries, since register overwrites by key.
 */
package obfuscated;

import com.zalvidor.waveoncloudptt.PocApplication;

/** Start-up step: registers the app's own services with ServiceLocator. */
public final class ServiceInitializer {
    private ServiceInitializer() {
    }

    public static void initAll() {
        ServiceLocator.getInstance().register(ServiceType.ENUM_SEND_EMAIL_INTERFACE, new SmtpEmailSender(PocApplication.appContext));
        ServiceLocator.getInstance().register(ServiceType.ENUM_GEOLOCATION_INTERFACE, PlayServicesChecker.getInstance());
    }
}
