/*
 * Plain data for one group member: public fields read through matching getters. Presence and
 * privilege type start as ContactEntry.Code(0) objects rather than null.
 */
package obfuscated;

/**
 * A member of a group (an Element of GroupEntry.getMembers()).
 */
public class GroupMember implements Element {
    public String id;
    public String name;
    public String telUri;
    public int clientType;
    /**
     * Because of these defaults, getPresence and getPrivilegeType return null only if the fields
     * are reassigned to null.
     */
    public ContactEntry.Code presence = new ContactEntry.Code(0);
    public ContactEntry.Code privilegeType = new ContactEntry.Code(0);
    public int color;
    public long avatar;

    public String getId() { return id; }

    public String getName() { return name; }

    public String getTelUri() { return telUri; }

    public int getClientType() { return clientType; }

    public ContactEntry.Code getPresence() { return presence; }

    public ContactEntry.Code getPrivilegeType() { return privilegeType; }

    public int getColor() { return color; }

    public long getAvatar() { return avatar; }
}
