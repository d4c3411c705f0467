// Stand-in for getActivity's EasyHttp com.hjq.http.config.IRequestInterceptor: only the members this app calls.
package com.hjq.http.config;

import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;

/** Global hook, run for every request just before it is built. */
public interface IRequestInterceptor {

    /** May add or change the request's parameters and headers. */
    default void interceptArguments(HttpRequest<?> httpRequest, HttpParams params, HttpHeaders headers) {
    }
}
