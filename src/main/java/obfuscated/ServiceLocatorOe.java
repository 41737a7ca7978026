package obfuscated;

/**
 * Line display of the sub-LCD (outer screen of flip devices): text lines, soft keys and the
 * emergency icon. The UI provides it as part of its SubLcdController.
 */
public interface ServiceLocatorOe {
    void setLine1(String text);

    void setLine2(String text);

    void setLine3(String text);

    void setLine4(String text);

    void setSoftKeys(int softKeys);

    void showEmergencyIcon(int iconType);

    void hideEmergencyIcon(int iconType);
}
