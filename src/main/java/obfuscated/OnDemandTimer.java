package obfuscated;

import android.content.Intent;

import com.fenmezo.ui.util.logger.AutoLogPublisherIntentService;

/**
 * On-demand log publishing. publish() asks the log service for the on-demand bundle ("OD"); the
 * service hands the bundle's zips to startPublish, which mails them one by one. While that runs the
 * timer is active and the log service turns further requests into on-demand bundles.
 */
public final class OnDemandTimer {
    private static final String TAG = "OnDemandTimer";
    private static volatile boolean active;

    private OnDemandTimer() {
    }

    public static boolean isActive() {
        return active;
    }

    public static void publish() {
        AutoLogPublisherIntentService.enqueueLogPublish(AppContextHolder.getAppContext(), new Intent("OD"));
    }

    public static void startPublish(final String folder, final String[] zips) {
        active = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EmailSender sender = (EmailSender) ServiceLocator.getInstance().getService(ServiceType.ENUM_SEND_EMAIL_INTERFACE);
                    String from = GlobalSettingsAgent.getInstance().getSenderEmailId();
                    String password = GlobalSettingsAgent.getInstance().getNetworkRecordHandle();
                    for (String zip : zips) {
                        if (sender == null || !active) {
                            break;
                        }
                        if (zip != null) {
                            sender.sendEmail(from, password, from, "OnDemandLogs/" + zip, "On demand logs " + folder, zip);
                        }
                    }
                } catch (Exception e) {
                    Logger.log(TAG, "startPublish() >> Error! " + e.getMessage());
                } finally {
                    active = false;
                }
            }
        }, "OnDemandPublish").start();
    }

    /** The on-demand timer ran out: a publish still running stops after its current zip. */
    public static void onTimerExpired() {
        active = false;
    }
}
