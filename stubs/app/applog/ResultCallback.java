// Stand-in for the analytics SDK (ByteDance AppLog) internals that app/applog, its copied facade, names: plain stand-in, nothing is sent.
package app.applog;

/** Told of the result of a device-id or header request. */
public interface ResultCallback {
}
