package obfuscated;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The contacts the app holds, by tel URI, for name look-ups.
 */
public class ContactCache {
    private static final ContactCache instance = new ContactCache();

    /** Filled with the contacts the engine reports. */
    public final Map<String, ContactEntry> contacts = new ConcurrentHashMap<>();

    public static ContactCache getInstance() {
        return instance;
    }

    /** Null when the contact is not held. */
    public String getContactName(String telUri) {
        ContactEntry contact = telUri == null ? null : contacts.get(telUri);
        return contact == null ? null : contact.getName();
    }

    /** Name of a member of a held group, or null. */
    public String getParticipantNameFromGrpId(String groupId, String telUri) {
        GroupEntry group = groupId == null ? null : GroupManager.getInstance().groups.get(groupId);
        if (group == null || group.getMembers() == null) {
            return null;
        }
        ElementCursor cursor = group.getMembers().iterator();
        while (cursor.hasNext()) {
            GroupMember member = (GroupMember) cursor.getNext();
            if (member != null && member.getTelUri() != null && member.getTelUri().equals(telUri)) {
                return member.getName();
            }
        }
        return null;
    }
}
