// Stand-in for the analytics SDK (ByteDance AppLog) internals that app/applog, its copied facade, names: plain stand-in, nothing is sent.
package app.applog.event;

/** A sender of one raw event. */
public interface EventRecorder {
}
