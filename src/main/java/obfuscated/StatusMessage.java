package obfuscated;

import com.kn.jni.KN_STATUSMESSAGE_TYPE;

/**
 * A status message to send: its ids, type and texts.
 */
public class StatusMessage {
    public int orderId;
    public int statusMsgId;
    public KN_STATUSMESSAGE_TYPE statusMsgType = KN_STATUSMESSAGE_TYPE.KN_STATUSMESSAGE_TYPE_INVALID;
    public String longDescText = "";
    public String shortDescText = "";
    /** Null when the message has no form text. */
    public String formText;

    public void setOrderId(int orderId) { this.orderId = orderId; }

    public void setStatusMsgId(int statusMsgId) { this.statusMsgId = statusMsgId; }

    public void setStatusMsgType(KN_STATUSMESSAGE_TYPE statusMsgType) { this.statusMsgType = statusMsgType; }

    public void setLongDescText(String longDescText) { this.longDescText = longDescText; }

    public void setShortDescText(String shortDescText) { this.shortDescText = shortDescText; }

    public void setFormText(String formText) { this.formText = formText; }
}
