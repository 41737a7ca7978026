/*
 * Sends one log file from the app's PTT_LOGS folder as a two-part MIME message, a text body plus
 * the attachment, over authenticated SMTP; host and port are read from the preferences on every
 * call.
 */
package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

/**
 * EmailSender over SMTP (Jakarta Mail). The mail server is a setting of the app's preferences
 * "log_publish.smtp_host" / "log_publish.smtp_port" (default this machine, port 25).
 */
public class SmtpEmailSender implements EmailSender {
    private final Context context;

    public SmtpEmailSender(Context context) {
        this.context = context;
    }

    @Override
    public void sendEmail(String from, String password, String to, String subject, String body, String fileName) throws Exception {
        SharedPreferences prefs = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences");
        Properties props = new Properties();
        props.put("mail.smtp.host", prefs.getString("log_publish.smtp_host", "localhost"));
        // The port is kept as an int preference, but Jakarta Mail properties take it as a string.
        props.put("mail.smtp.port", String.valueOf(prefs.getInt("log_publish.smtp_port", 25)));
        props.put("mail.smtp.auth", "true");
        // A new Session on each call, so a changed host or port applies to the next email.
        Session session = Session.getInstance(props);
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject);
        MimeBodyPart text = new MimeBodyPart();
        text.setText(body);
        MimeBodyPart attachment = new MimeBodyPart();
        attachment.attachFile(new File(context.getFilesDir(), "PTT_LOGS/" + fileName));
        message.setContent(new MimeMultipart(text, attachment));
        // The from address is also the SMTP login name for password; any failure here is thrown to
        // the caller, and the log line below is not written.
        Transport.send(message, from, password);
        Logger.log("SmtpEmailSender", "sendEmail() >> sent " + fileName + " to " + to);
    }
}
