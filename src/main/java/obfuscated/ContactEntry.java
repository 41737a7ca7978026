package obfuscated;

/**
 * A contact as the contacts service hands it to the UI builders (JsonObjectData).
 */
public class ContactEntry implements Element {
    public String id;
    public String name;
    public String telUri;
    public String dtmf;
    public Code presence = new Code(0);
    public Code subscriptionType = new Code(0);
    public Code privilegeType = new Code(0);
    public boolean favorite;
    public boolean pbxContact;
    public int color;
    public long avatar;

    public String getId() { return id; }

    public String getName() { return name; }

    public String getTelUri() { return telUri; }

    public String getDtmf() { return dtmf; }

    public Code getPresence() { return presence; }

    public Code getSubscriptionType() { return subscriptionType; }

    public Code getPrivilegeType() { return privilegeType; }

    public boolean isFavorite() { return favorite; }

    public boolean isPbxContact() { return pbxContact; }

    public int getColor() { return color; }

    public long getAvatar() { return avatar; }

    /** A numeric code as sent by the server (presence, subscription or privilege type). */
    public static final class Code {
        private final int value;

        public Code(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
