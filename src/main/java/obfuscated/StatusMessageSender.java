/*
 * Builds one engine status-message value from a StatusMessageEvent and sends it through the CdeApi
 * bindings to each participant in list order, stopping at the first refusal. The shared instance
 * keeps no state between calls. Each participant gets its own error holder and id holder.
 */
package obfuscated;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_StatusMessageText;
import com.kn.jni.KN_StatusMessageValue;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.unsigned_intp;

/**
 * Sends status messages to the engine, one request per participant.
 */
public class StatusMessageSender {
    private static final String TAG = "StatusMessageSender";
    private static final StatusMessageSender instance = new StatusMessageSender();

    public static StatusMessageSender getInstance() {
        return instance;
    }

    /**
     * Returns the engine's id of the message sent to the last participant, or -1 when there is no
     * participant or the engine refuses one.
     */
    public long send(StatusMessageEvent event) {
        KN_StatusMessageValue value = new KN_StatusMessageValue();
        value.setOrderID(event.message.orderId);
        value.setStatusMsgID(event.message.statusMsgId);
        value.setStatusMsgType(event.message.statusMsgType);
        KN_StatusMessageText text = new KN_StatusMessageText();
        text.setLongDescText(POCMisc.toGenericString(event.message.longDescText));
        text.setShortDescText(POCMisc.toGenericString(event.message.shortDescText));
        // A null formText leaves the form text unset on text; the long and short texts are always
        // set.
        if (event.message.formText != null) {
            text.setFormText(POCMisc.toGenericString(event.message.formText));
        }
        value.setStatusMsgText(text);

        // With an empty participant list the loop never runs and -1 is returned. Each success
        // overwrites the id, so with two participants the second one's id is returned.
        long messageId = -1L;
        for (Participant participant : event.participants) {
            SWIGTYPE_p__KN_ERROR pErr = CdeApi.new_KN_ERROR();
            unsigned_intp msgId = new unsigned_intp();
            CdeApi.KN_SendStatusMessage(participant.id, participant.type, value, msgId.cast(), pErr);
            int errorCode = CdeApi.get_enum_KN_ERROR(pErr);
            // The error holder is freed before the code is checked, so the early return below does
            // not skip freeing it.
            CdeApi.delete_KN_ERROR(pErr);
            LogHelper.logDebug(TAG, "KN_SendStatusMessage to " + participant.id + " returned " + errorCode);
            // A refusal ends the loop at once. Participants before it were already sent the
            // message; those after it are not sent it.
            if (errorCode != KN_ERROR.KN_SUCCESS.swigValue()) {
                return -1L;
            }
            messageId = msgId.value();
        }
        return messageId;
    }
}
