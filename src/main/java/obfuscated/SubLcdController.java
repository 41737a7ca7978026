package obfuscated;

import java.util.List;

/**
 * Sub-LCD (outer screen of flip devices) as the UI provides it through
 * AppController.setSubLcdController: alert pop-ups, the selected contact and PTT key feedback.
 */
public interface SubLcdController extends ServiceLocatorOe {
    void setTitle(String title);

    void setSubTitle(String subTitle);

    void setMessage(String message);

    void setSecondaryText(String text);

    void setBody(String body);

    void setFooter(String footer);

    void setTag(String tag);

    void setAlertText(String text);

    void setDismissText(String text);

    void setDismissLabel(String label);

    /** Shows the set content; a negative result means it was not shown. */
    int display(int displayType);

    /** Shows the set alert; a negative result means it was not shown. */
    int showAlert(int alertType);

    void showErrorIndication();

    void showHistoryNotification();

    /** Tel URI or id of the contact selected on the sub-LCD, or null. */
    String getSelectedData();

    List<?> getContactList();

    boolean isScreenOn();

    void initiateCall(int source);

    void onPttPressed();

    /** Told which PTT key case (1-5, 0 none) handled the key in the flip-closed state. */
    void onPttKeyHandled(int handledCase);
}
