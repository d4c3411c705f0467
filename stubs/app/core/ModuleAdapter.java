// Stand-in for the analytics SDK (ByteDance AppLog) internals that app/applog, its copied facade, names: plain stand-in, nothing is sent.
package app.core;

/** An adapter of an optional SDK module. */
public interface ModuleAdapter {
}
