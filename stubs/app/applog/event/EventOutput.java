// Stand-in for the analytics SDK (ByteDance AppLog) internals that app/applog, its copied facade, names: plain stand-in, nothing is sent.
package app.applog.event;

/** Where events go besides the SDK's own store. */
public interface EventOutput {
}
