// Stand-in for the analytics SDK (ByteDance AppLog) internals that app/applog, its copied facade, names: plain stand-in, nothing is sent.
package app.applog.sender;

/** Told when an event was sent. */
public interface SendCallback {
}
