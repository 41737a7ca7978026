/*
 * Shows Android toast messages through shared static state: a caller stores the text in
 * toastMessage and posts toastRunnable to a Handler, which reads that text back when it runs and
 * shows it with the stored context. setContext and setHandler must run before showMaxSizeToast,
 * showMessageResource or showMessage. showCallEventToast creates a main-looper handler when none
 * is set. The message is one static field, so a second call made before the posted runnable runs
 * replaces the text that both posts then show.
 */
package obfuscated;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zalvidor.waveoncloudptt.R;

public class ToastNotifier {

    public static Context appContext;
    public static String toastMessage;
    public static Handler handler;

    /**
     * Runs on the handler's thread and reads the message when it runs, not when it was posted, so
     * it shows the latest stored text. It returns silently when no context is set, skips a null
     * message, and logs any exception from Toast instead of rethrowing it.
     */
    public static Runnable toastRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (getContext() == null) { return; }
                LogHelper.logDebug("com.zalvidor.waveoncloudptt.DialogController",
                    "message to be displayed as toast: " + ToastNotifier.getMessage());
                if (ToastNotifier.getMessage() != null) {
                    Toast.makeText(getContext(), ToastNotifier.getMessage(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                LogHelper.logInfo("com.zalvidor.waveoncloudptt.DialogController",
                    "Error while displaying Toast!", e);
            }
        }
    };

    public static Handler getHandler() {
        return handler;
    }

    public static Handler setHandler(Handler h) {
        handler = h;
        return h;
    }

    public static Runnable getToastRunnable() {
        return toastRunnable;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getMessage() {
        return toastMessage;
    }

    /**
     * Acts only for ENUM_MAX_MSG_SIZE and ignores every other event. The size goes into the format
     * resource as the argument ": <size> MB"; for example, maxFileSizeMB 25 gives ": 25 MB".
     */
    public static void showMaxSizeToast(CallEvent event, long maxFileSizeMB) {
        try {
            if (event == CallEvent.ENUM_MAX_MSG_SIZE) {
                if (getContext() == null) { return; }
                toastMessage = getContext().getResources().getString(R.string.max_ptx_text_limit_reached, ": " + maxFileSizeMB + " MB");
                // The handler must already be set; a null handler throws NullPointerException
                // here, which the catch below prints, and no toast is shown.
                handler.post(toastRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized static, so it locks the class object, as showMessage does; the other methods
     * that write toastMessage take no lock.
     */
    public static synchronized void showMessageResource(int stringResId) {
        try {
            if (getContext() == null) { return; }
            toastMessage = getContext().getString(stringResId);
            handler.post(toastRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void showMessage(String msg) {
        try {
            // A null message returns before toastMessage is touched, so the previously stored text
            // stays.
            if (msg == null) { return; }
            toastMessage = msg;
            handler.post(toastRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each listed event to its string resource. For any other event the switch leaves
     * toastMessage as it was, and the runnable then shows that earlier text, or nothing if none
     * was stored. A null context throws here and is printed.
     */
    public static void showCallEventToast(CallEvent event) {
        try {
            switch (event) {
                case ENUM_CALL_DISCONNECTED:
                    toastMessage = getContext().getResources().getString(R.string.str_call_disconnected);
                    break;
                case ENUM_PTT_CALL_ERROR:
                    toastMessage = getContext().getResources().getString(R.string.str_dis_reason_temporary_failure);
                    break;
                case ENUM_CALL_ACTIVATED:
                    toastMessage = getContext().getResources().getString(R.string.str_activation_success);
                    break;
                case ENUM_VIDEO_CALL_DISCONNECTED:
                    toastMessage = getContext().getResources().getString(R.string.str_video_call_disconnected);
                    break;
                case ENUM_NW_DOWN:
                    toastMessage = getContext().getResources().getString(R.string.str_nw_down_msg_oidc);
                    break;
                case ENUM_SPEED_DIAL_UNASSIGNED:
                    toastMessage = getContext().getResources().getString(R.string.str_speed_dial_success_clear);
                    break;
                case ENUM_SPEED_DIAL_ASSIGNED:
                    toastMessage = getContext().getResources().getString(R.string.str_speed_dial_success);
                    break;
                case ENUM_SIM_CHANGED:
                    toastMessage = getContext().getResources().getString(R.string.str_sim_swap_ditected);
                    break;
                case ENUM_ACTIVATION_FAILED:
                    toastMessage = getContext().getResources().getString(R.string.str_activation_failed);
                    break;
                case ENUM_REACTIVATION_REQUIRED:
                    toastMessage = getContext().getResources().getString(R.string.str_side_data_reactivate);
                    break;
                case ENUM_RADIO_ON_MSG:
                    toastMessage = getContext().getResources().getString(R.string.str_radio_on_msg);
                    break;
                default:
                    break;
            }

            // Posting to the main looper first means a Handler created below with no argument
            // binds to the main thread's looper, the thread Toast is shown from.
            android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getHandler() == null) { setHandler(new Handler()); }
                    getHandler().post(getToastRunnable());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the context that every show path reads; until it is set, nothing is shown.
     */
    public static void setContext(Context context) {
        appContext = context;
    }
}
