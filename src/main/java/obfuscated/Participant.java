package obfuscated;

import com.kn.jni.KN_STATUSMESSAGE_PARTICIPANT_TYPE;

/**
 * A receiver of a status message: a user or group id and its participant type.
 */
public class Participant {
    public final String id;
    public final KN_STATUSMESSAGE_PARTICIPANT_TYPE type;

    public Participant(String id, KN_STATUSMESSAGE_PARTICIPANT_TYPE type) {
        this.id = id;
        this.type = type;
    }
}
