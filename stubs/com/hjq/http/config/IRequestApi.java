// Stand-in for getActivity's EasyHttp com.hjq.http.config.IRequestApi: only the members this app calls.
package com.hjq.http.config;

/**
 * An API object: its path, and (as its non-static, non-transient fields) the request parameters.
 */
public interface IRequestApi {

    /** The request path, relative to the server's host (or a full http(s) address). */
    String getApi();
}
