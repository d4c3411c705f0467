// Stand-in for getActivity's EasyHttp com.hjq.http.listener.OnHttpListener: only the members this app calls.
package com.hjq.http.listener;

import okhttp3.Call;

/** Request callbacks, all on the main thread. */
public interface OnHttpListener<T> {

    /** Before the request is sent. */
    default void onStart(Call call) {
    }

    /** The parsed result. */
    void onSucceed(T result);

    /** The parsed result; cache tells whether it came from a cache (never, here). */
    default void onSucceed(T result, boolean cache) {
        onSucceed(result);
    }

    /** The request or its parsing failed. */
    void onFail(Exception e);

    /** After onSucceed or onFail. */
    default void onEnd(Call call) {
    }
}
