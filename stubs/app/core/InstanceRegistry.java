// Stand-in for the analytics SDK (ByteDance AppLog) internals that app/applog, its copied facade, names: plain stand-in, nothing is sent.
package app.core;

import java.util.HashMap;
import java.util.Map;

import app.applog.AppLogApi;

/** Named instances of the SDK, apart from the default one; one per name. */
public final class InstanceRegistry {

    private static final Map<String, AppLogApi> INSTANCES = new HashMap<>();

    private InstanceRegistry() {
    }

    public static synchronized AppLogApi getInstance(String name) {
        AppLogApi instance = INSTANCES.get(name);
        if (instance == null) {
            instance = new DefaultAppLog();
            INSTANCES.put(name, instance);
        }
        return instance;
    }
}
