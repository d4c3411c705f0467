// Stand-in for getActivity's EasyHttp com.hjq.http.config.RequestApi: only the members this app calls.
package com.hjq.http.config;

/** The API object behind {@code api(String path)}: a path and no parameters. */
public final class RequestApi implements IRequestApi {

    /** transient: a path is not a request parameter. */
    private final transient String api;

    public RequestApi(String api) {
        this.api = api;
    }

    @Override
    public String getApi() {
        return api;
    }

    @Override
    public String toString() {
        return api;
    }
}
