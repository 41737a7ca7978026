/*
 * Runs the on-demand log upload on its own thread, with a volatile active flag that onTimerExpired
 * clears to stop it. startPublish sets the flag, then mails each zip through the email service,
 * checking the flag before every zip. The thread clears the flag on every exit. publish instead
 * queues an on-demand request to the log publisher service.
 */
package obfuscated;

import android.content.Intent;

import com.fenmezo.ui.util.logger.AutoLogPublisherIntentService;

/** On-demand log publishing: active while the on-demand bundle's zips are mailed. */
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
        // Set before the thread starts, so isActive is true at once.
        active = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EmailSender sender = (EmailSender) ServiceLocator.getInstance().getService(ServiceType.ENUM_SEND_EMAIL_INTERFACE);
                    String from = GlobalSettingsAgent.getInstance().getSenderEmailId();
                    String password = GlobalSettingsAgent.getInstance().getNetworkRecordHandle();
                    for (String zip : zips) {
                        // A missing email service ends the loop at once; a cleared flag ends it
                        // before the next zip.
                        if (sender == null || !active) {
                            break;
                        }
                        // Null entries in zips are skipped without stopping the loop.
                        if (zip != null) {
                            sender.sendEmail(from, password, from, "OnDemandLogs/" + zip, "On demand logs " + folder, zip);
                        }
                    }
                } catch (Exception e) {
                    Logger.log(TAG, "startPublish() >> Error! " + e.getMessage());
                } finally {
                    // Runs on success, exception or early stop, so isActive goes back to false.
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
