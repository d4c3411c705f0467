// Stand-in for the analytics SDK (ByteDance AppLog) internals that app/applog, its copied facade, names: plain stand-in, nothing is sent.
package app.applog;

/** Told when the SDK's remote configuration arrives; the stand-in fetches none. */
public interface ConfigCallback {
}
