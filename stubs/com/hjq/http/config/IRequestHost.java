// Stand-in for getActivity's EasyHttp com.hjq.http.config.IRequestHost: only the members this app calls.
package com.hjq.http.config;

public interface IRequestHost {

    /** The host address the API paths are appended to, e.g. "http://127.0.0.1:8080/". */
    String getHost();
}
