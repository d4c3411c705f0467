// Stand-in for the analytics SDK (ByteDance AppLog) internals that app/applog, its copied facade, names: plain stand-in, nothing is sent.
package app.applog.builder;

/** Builds one event with its properties. */
public class EventBuilder {
}
