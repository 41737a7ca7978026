package obfuscated;

/**
 * GroupsInterface over the camped group in CallState and the camp-group feature bit.
 */
public class GroupsService implements GroupsInterface {
    private static GroupsService instance;

    public static synchronized GroupsService getInstance() {
        if (instance == null) {
            instance = new GroupsService();
        }
        return instance;
    }

    @Override
    public CampingState getCampingState() {
        if (!GlobalSettingsAgent.campGroupFeatureEnabled) {
            return CampingState.ENUM_CAMPING_STATE_NOT_ALLOWED;
        }
        String groupId = getTalkGroupId();
        return groupId.isEmpty() ? CampingState.ENUM_CAMPING_STATE_OFF : CampingState.ENUM_CAMPING_STATE_ON;
    }

    /** The camped group's id, "" when none. */
    @Override
    public String getTalkGroupId() {
        Object id = CallState.getInstance().getCampGroupId();
        return id == null ? "" : String.valueOf(id);
    }
}
