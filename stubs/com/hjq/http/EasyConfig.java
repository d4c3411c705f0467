// Stand-in for getActivity's EasyHttp com.hjq.http.EasyConfig: only the members this app calls.
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.HttpParams;

import okhttp3.OkHttpClient;

/**
 * The global request configuration: built with {@link #with(OkHttpClient)}, installed with
 * {@link #into()}, read by every request through {@link #getInstance()}.
 */
public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    public static EasyConfig getInstance() {
        EasyConfig config = sConfig;
        if (config == null) {
            throw new IllegalStateException("EasyConfig has not been initialized: call EasyConfig.with(client)...into()");
        }
        return config;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    private final OkHttpClient client;
    private final HttpParams params = new HttpParams();
    private IRequestServer server;
    private IRequestHandler handler;
    private volatile IRequestInterceptor interceptor;
    private boolean logEnabled;
    private int retryCount;
    private long retryTime = 2000;

    private EasyConfig(OkHttpClient client) {
        this.client = client;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public EasyConfig setServer(IRequestServer server) {
        this.server = server;
        return this;
    }

    public IRequestServer getServer() {
        return server;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        this.handler = handler;
        return this;
    }

    public IRequestHandler getHandler() {
        return handler;
    }

    public EasyConfig setInterceptor(IRequestInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public IRequestInterceptor getInterceptor() {
        return interceptor;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
        return this;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    /** How many times a request that failed to reach the server is sent again. */
    public EasyConfig setRetryCount(int count) {
        if (count < 0) {
            throw new IllegalArgumentException("retry count must be >= 0");
        }
        this.retryCount = count;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** The wait before such a retry, in milliseconds. */
    public EasyConfig setRetryTime(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("retry time must be >= 0");
        }
        this.retryTime = millis;
        return this;
    }

    public long getRetryTime() {
        return retryTime;
    }

    /** A parameter sent with every request (a null value is left out). */
    public EasyConfig addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public HttpParams getParams() {
        return params;
    }

    /** Installs this configuration as the global one. */
    public void into() {
        if (client == null) {
            throw new IllegalArgumentException("The OkHttpClient must not be null");
        }
        if (server == null) {
            throw new IllegalArgumentException("The IRequestServer must not be null");
        }
        if (handler == null) {
            throw new IllegalArgumentException("The IRequestHandler must not be null");
        }
        sConfig = this;
    }
}
