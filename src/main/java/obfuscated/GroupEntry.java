/*
 * Holds one talk group's data in public fields, each read back through a matching getter by the UI
 * builders. A new entry starts as a personal, normal group with an empty member list; every other
 * field keeps Java's default (null, false or 0) until set.
 */
package obfuscated;

/**
 * A talk group with its members, as handed to the UI builders (JsonObjectData).
 */
public class GroupEntry implements Element {
    public String id;
    public long numericId;
    public String name;
    public String ownerUri;
    public GroupFilterType subscriptionType = GroupFilterType.ENUM_GROUP_FILTER_PERSONAL;
    public GroupAttributeType attributeType = GroupAttributeType.ENUM_GRP_ATTR_NORMAL;
    /**
     * getMembers returns this same list object, typed as ElementCollection, so members added
     * through either the field or the getter are seen by both.
     */
    public ElementList members = new ElementList();
    public String memberSummary;
    public String callPermissions;
    public boolean favorite;
    public boolean largeGroup;
    public boolean locationWatcher;
    public boolean statusMessageAllowed;
    public int color;
    public long avatar;

    public String getId() { return id; }

    public long getNumericId() { return numericId; }

    public String getName() { return name; }

    public String getOwnerUri() { return ownerUri; }

    public GroupFilterType getSubscriptionType() { return subscriptionType; }

    public GroupAttributeType getAttributeType() { return attributeType; }

    public ElementCollection getMembers() { return members; }

    public String getMemberSummary() { return memberSummary; }

    public String getCallPermissions() { return callPermissions; }

    public boolean isFavorite() { return favorite; }

    public boolean isLargeGroup() { return largeGroup; }

    public boolean isLocationWatcher() { return locationWatcher; }

    public boolean isStatusMessageAllowed() { return statusMessageAllowed; }

    public int getColor() { return color; }

    public long getAvatar() { return avatar; }
}
