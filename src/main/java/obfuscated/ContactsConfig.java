/*
 * Lazily creates one shared instance; load registers the GroupsService singleton in the
 * ServiceLocator under the groups interface key, so later lookups of that key find it.
 */
package obfuscated;

/** The contacts side of the start-up. */
public class ContactsConfig {
    private static ContactsConfig instance;

    public static synchronized ContactsConfig getInstance() {
        if (instance == null) {
            instance = new ContactsConfig();
        }
        return instance;
    }

    public void load() {
        ServiceLocator.getInstance().register(ServiceType.ENUM_GROUPS_INTERFACE, GroupsService.getInstance());
    }
}
