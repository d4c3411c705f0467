// Stand-in for getActivity's EasyHttp com.hjq.http.config.IRequestHandler: only the members this app calls.
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Turns a response into the listener's result type, and a failure into the exception the
 * listener gets. Both run on OkHttp's worker thread.
 */
public interface IRequestHandler {

    /**
     * @param type the listener's type argument (e.g. HttpData&lt;List&lt;X&gt;&gt;)
     * @return the parsed result handed to the listener's onSucceed
     * @throws Exception handed (through {@link #requestFail}) to the listener's onFail
     */
    Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception;

    /** @return the exception handed to the listener's onFail */
    Exception requestFail(HttpRequest<?> httpRequest, Exception e);
}
