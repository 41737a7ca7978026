/*
 * Checks four ServiceLocator keys (the engine interface, the CB-lite interface, the calls service
 * and the colour store) and registers an implementation only under a key that has none yet, so
 * calling again keeps whatever was registered first. Being synchronized, two concurrent calls
 * cannot both find a key empty.
 */
package obfuscated;

import com.fenmezo.ui.db.ImageColorDBHelper;
import com.zalvidor.waveoncloudptt.PocApplication;

/** Start-up step: registers engine-side components once with ServiceLocator. */
public final class ComponentInitializer {
    /**
     * No instances; the class only has the static init.
     */
    private ComponentInitializer() {
    }

    public static synchronized void init() {
        ServiceLocator locator = ServiceLocator.getInstance();
        if (locator.getService(ServiceType.ENUM_CDE_INTERFACE) == null) {
            locator.register(ServiceType.ENUM_CDE_INTERFACE, new CdeInterfaceImpl(PocApplication.appContext));
        }
        if (locator.getService(ServiceType.ENUM_CBLITE_INTERFACE) == null) {
            locator.register(ServiceType.ENUM_CBLITE_INTERFACE, new CbLiteInterfaceImpl());
        }
        if (locator.getService(ServiceType.ENUM_CALLS_INTERFACE) == null) {
            locator.register(ServiceType.ENUM_CALLS_INTERFACE, new CallsService());
        }
        if (locator.getService(ServiceType.ENUM_COLOR_DB_HELPER) == null) {
            // The colour store is a shared singleton; it gets the app context and creates its
            // table before it is registered.
            ImageColorDBHelper colorDb = ImageColorDBHelper.getSingletonObject();
            colorDb.setContext(PocApplication.appContext);
            colorDb.createTable();
            locator.register(ServiceType.ENUM_COLOR_DB_HELPER, colorDb);
        }
    }
}
