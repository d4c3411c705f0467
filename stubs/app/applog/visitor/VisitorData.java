// Stand-in for the analytics SDK (ByteDance AppLog) internals that app/applog, its copied facade, names: plain stand-in, nothing is sent.
package app.applog.visitor;

/** Data of the visitor (signed-out) mode. */
public interface VisitorData {
}
