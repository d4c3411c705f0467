// Stand-in for the analytics SDK (ByteDance AppLog) internals that app/applog, its copied facade, names: plain stand-in, nothing is sent.
package app.core;

/** Process-wide switches of the SDK. */
public final class GlobalConfig {

    public static volatile boolean flag;

    private GlobalConfig() {
    }
}
