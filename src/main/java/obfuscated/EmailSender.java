package obfuscated;

/**
 * Sends a mail with one log zip of files/PTT_LOGS attached. Registered at start-up under
 * ServiceType.ENUM_SEND_EMAIL_INTERFACE.
 */
public interface EmailSender {
    void sendEmail(String from, String password, String to, String subject, String body, String fileName) throws Exception;
}
