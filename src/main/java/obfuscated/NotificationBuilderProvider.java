package obfuscated;

import android.app.Notification;

/**
 * Provides the notification builder.
 * 
 *
 */
public interface NotificationBuilderProvider {
  /**
   * Method to return a Notification Builder.
   * 
   * @return Notification.Builder Instance of Notification.Builder
   */
  Notification.Builder createNotificationBuilder();
}
