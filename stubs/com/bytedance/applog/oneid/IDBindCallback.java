// Stand-in for the analytics SDK (ByteDance AppLog) internals that app/applog, its copied facade, names: plain stand-in, nothing is sent.
package com.bytedance.applog.oneid;

/** Told when user ids are bound; the stand-in binds nothing remotely. */
public interface IDBindCallback {
}
