package obfuscated;

import java.util.EnumMap;
import java.util.Map;

/** Registry of the app's service interfaces (CDE, calls, groups, colour DB, …) by key. */
public class ServiceLocator {
    private static ServiceLocator instance;

    private final Map<ServiceType, Object> services = new EnumMap<>(ServiceType.class);

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    /** Registers service under key, replacing any earlier one; null removes it. */
    public synchronized void register(ServiceType key, Object service) {
        if (service == null) {
            services.remove(key);
        } else {
            services.put(key, service);
        }
    }

    public synchronized Object getService(ServiceType key) {
        return services.get(key);
    }

    /** Same lookup as getService. */
    public Object getInterface(ServiceType key) {
        return getService(key);
    }
}
