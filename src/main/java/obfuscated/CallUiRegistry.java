package obfuscated;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/** Holds the UI-side objects the platform code calls through. */
public class CallUiRegistry {
    public static final String TAG = "CallUiRegistry";

    /** Marks the selected profile in the LED profile list ("* Name"). */
    public static final String PROFILE_PREFIX = "*";

    private static final CallUiRegistry INSTANCE = new CallUiRegistry();

    /** Kotlin-style accessor of the one registry. */
    public static final class Companion {
        private Companion() {
        }

        public static CallUiRegistry get() {
            return INSTANCE;
        }

        public static CallUiRegistry getInstance() {
            return INSTANCE;
        }
    }

    /** The name the call and key handlers use for the same registry. */
    public static final class CallUiHolder {
        private CallUiHolder() {
        }

        public static CallUiRegistry getInstance() {
            return INSTANCE;
        }
    }

    /** The size-limit event gets its toast with the size, the other events their own toast. */
    private static void showToast(CallEvent event, long value) {
        if (event == CallEvent.ENUM_MAX_MSG_SIZE) {
            ToastNotifier.showMaxSizeToast(event, value);
        } else {
            ToastNotifier.showCallEventToast(event);
        }
    }

    private volatile ClassLoader classLoader;
    private volatile Activity activity;
    private volatile WebView webView;
    private volatile CallUiEvent callUi = new DefaultCallUi();
    private volatile CallEventHandler callEventHandler = CallUiRegistry::showToast;
    private volatile CameraCallbacks cameraCallbacks;
    private volatile SubLcdController subLcdController;
    private final UiController uiController = new UiController();
    private final Indicator indicator = new Indicator();
    private final SubDisplayController subDisplayController = new SubDisplayController();
    private final SelectionHandler selectionHandler = new SelectionHandler();
    private final NetworkHandler networkHandler = new NetworkHandler();
    private final NotificationHelper notificationHelper = new NotificationHelper();

    /** Keeps the application class loader the UI classes are loaded with. */
    public void register(ClassLoader loader) {
        classLoader = loader;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /** The UI's call screen replaces the default one; null restores the default. */
    public void setCallUiEvent(CallUiEvent event) {
        callUi = event != null ? event : new DefaultCallUi();
    }

    public CallUiEvent getCallUi() {
        return callUi;
    }

    /** The UI's handler replaces the default (a toast); null restores the default. */
    public void setCallEventHandler(CallEventHandler handler) {
        callEventHandler = handler != null ? handler : CallUiRegistry::showToast;
    }

    public CallEventHandler getCallEventListener() {
        return callEventHandler;
    }

    public void setCameraCallbacks(CameraCallbacks callbacks) {
        cameraCallbacks = callbacks;
    }

    public CameraCallbacks getCameraCallbacks() {
        return cameraCallbacks;
    }

    public void setSubLcdController(SubLcdController controller) {
        subLcdController = controller;
    }

    public SubLcdController getSubLcdController() {
        return subLcdController;
    }

    /** Lines and icons of the sub (outer) display: the UI's sub-LCD controller; null without one. */
    public ServiceLocatorOe getSubLcd() {
        return subLcdController;
    }

    public UiController getNavigator() {
        return uiController;
    }

    public UiController getUiController() {
        return uiController;
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public SubDisplayController getSubDisplayController() {
        return subDisplayController;
    }

    public SelectionHandler getSelectionHandler() {
        return selectionHandler;
    }

    public NetworkHandler getNetworkHandler() {
        return networkHandler;
    }

    public NotificationHelper getNotificationHelper() {
        return notificationHelper;
    }

    /** Drops the call screen's state: the indicator, the sub display texts and the selection. */
    public void clearCallState() {
        indicator.setState(0);
        subDisplayController.clear();
        selectionHandler.setIndex(-1);
    }

    /** Clears the call state and redraws the call screen. */
    public void resetCallScreen() {
        clearCallState();
        callUi.refresh();
    }

    public void showCompressionCompletedMessage() {
        ToastNotifier.showMessage(StringResources.getInstance().getString("str_compression_completed"));
    }

    /** Opens the video in a viewer. */
    public void showVideo(Uri uri, boolean startPlayback) {
        Context context = ActivityTracker.getContext();
        try {
            Uri shown = uri;
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                shown = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(uri.getPath()));
            }
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(shown, "video/*");
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Logger.log(TAG, "showVideo " + shown + " startPlayback " + startPlayback);
            context.startActivity(view);
        } catch (RuntimeException e) {
            Logger.error(TAG, "showVideo failed for " + uri, e);
        }
    }

    /** Android call screen used until the UI registers its own: it acts on the registered activity. */
    public class DefaultCallUi implements CallUiEvent {
        public volatile int overlayState = View.GONE;

        @Override
        public void refresh() {
            final Activity a = activity;
            if (a != null) {
                a.runOnUiThread(() -> a.getWindow().getDecorView().invalidate());
            }
        }

        /** Showing the overlay brings the app to the foreground. */
        @Override
        public void setOverlayState(int state) {
            overlayState = state;
            if (state == View.VISIBLE) {
                uiController.moveToForeground(-1);
            }
        }

        @Override
        public void stopCato() {
            if (CallState.catoSpeaker != null && CallState.catoSpeaker.isSpeaking()) {
                CallState.catoSpeaker.stop();
            }
        }

        @Override
        public void stopVideoRecording(int reason) {
            Logger.log(TAG, "stopVideoRecording reason " + reason);
            CallState.videoRecordingActive = false;
        }
    }

    /** Call state indicator (e.g. 1 and 21 during an emergency). */
    public static class Indicator {
        public volatile int state;

        public void setState(int state) {
            this.state = state;
        }
    }

    /** Texts of the sub display: soft keys and the talker. */
    public static class SubDisplayController {
        public volatile String leftSoftKeyText;
        public volatile String rightSoftKeyText;
        public volatile String talkerInfo;
        public volatile int talkerDisplayMode;

        public void setLeftSoftKeyText(String text) {
            leftSoftKeyText = text;
        }

        public void setRightSoftKeyText(String text) {
            rightSoftKeyText = text;
        }

        public void setTalkerInfo(String info) {
            talkerInfo = info;
        }

        public void setTalkerDisplayMode(int mode) {
            talkerDisplayMode = mode;
        }

        void clear() {
            leftSoftKeyText = null;
            rightSoftKeyText = null;
            talkerInfo = null;
            talkerDisplayMode = 0;
        }
    }

    /** Index picked with the device's selection knob or keys; -1 when none. */
    public static class SelectionHandler {
        public volatile int index = -1;

        public void setIndex(int index) {
            this.index = index;
        }
    }

    /** Shows network and call events as toasts. */
    public static class NetworkHandler {
        public void dispatchEvent(CallEvent event) {
            ToastNotifier.showCallEventToast(event);
        }
    }

    /** Posts the notifications the web UI asks for; a tap opens the launcher activity with the extras. */
    public static class NotificationHelper {
        private final AtomicInteger lastId = new AtomicInteger(1000);

        /**
         * @return the notification id, or -1 when it could not be posted
         */
        public int showNotification(int smallIcon, String title, String content, long timestamp, boolean headsUp,
                                    Bundle extras, long autoRemoveMs, String channelId) {
            Context context = ActivityTracker.getContext();
            int id = lastId.incrementAndGet();
            try {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(smallIcon != 0 ? smallIcon : context.getApplicationInfo().icon)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setPriority(headsUp ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT);
                if (timestamp > 0) {
                    builder.setWhen(timestamp).setShowWhen(true);
                }
                if (autoRemoveMs > 0) {
                    builder.setTimeoutAfter(autoRemoveMs);
                }
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launch != null) {
                    if (extras != null) {
                        launch.putExtras(extras);
                    }
                    builder.setContentIntent(PendingIntent.getActivity(context, id, launch,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                }
                Notification notification = builder.build();
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
                return id;
            } catch (RuntimeException e) {
                Logger.error(TAG, "showNotification failed", e);
                return -1;
            }
        }
    }
}
