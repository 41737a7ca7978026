package obfuscated;

import java.util.LinkedList;

/**
 * A status message together with the participants it goes to.
 */
public class StatusMessageEvent {
    public final LinkedList<Participant> participants;
    public final StatusMessage message;

    public StatusMessageEvent(LinkedList<Participant> participants, StatusMessage message) {
        this.participants = participants;
        this.message = message;
    }
}
