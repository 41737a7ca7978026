package obfuscated;

/**
 * An alert waiting in the AlertQueue for the user (emergency alerts are AlertRecord entries).
 */
public interface AlertEntry {
    AlertType getAlertType();

    CallType getCallType();

    /** Name of the user the alert is about. */
    String getName();

    /** Text shown for the alert on the sub-LCD. */
    String getText();
}
