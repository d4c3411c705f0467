// Stand-in for the analytics SDK (ByteDance AppLog) internals that app/applog, its copied facade, names: plain stand-in, nothing is sent.
package app.core;

/** The SDK's sender; the stand-in has none. */
public class NetworkClient {
}
