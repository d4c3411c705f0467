// Stand-in for getActivity's EasyHttp com.hjq.http.config.IRequestClient: only the members this app calls.
package com.hjq.http.config;

import com.hjq.http.EasyConfig;

import okhttp3.OkHttpClient;

/** Implemented by an API object that needs its own OkHttpClient (other timeouts, for example). */
public interface IRequestClient {

    default OkHttpClient getOkHttpClient() {
        return EasyConfig.getInstance().getClient();
    }
}
