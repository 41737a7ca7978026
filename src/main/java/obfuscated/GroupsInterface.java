package obfuscated;

/**
 * The groups service (ServiceLocator key ENUM_GROUPS_INTERFACE): talk group camping.
 */
public interface GroupsInterface {
    CampingState getCampingState();

    String getTalkGroupId();
}
