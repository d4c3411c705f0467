// Stand-in for getActivity's EasyHttp com.hjq.http.listener.HttpCallback: only the members this app calls.
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * A listener that forwards every callback to another one (usually the screen, which shows and
 * hides its wait dialog on start and end and toasts failures); subclasses override what they
 * handle themselves.
 */
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener<Object> listener;

    @SuppressWarnings("unchecked")
    public HttpCallback(OnHttpListener<?> listener) {
        this.listener = (OnHttpListener<Object>) listener;
    }

    @Override
    public void onStart(Call call) {
        if (listener != null) {
            listener.onStart(call);
        }
    }

    @Override
    public void onSucceed(T result) {
        if (listener != null) {
            listener.onSucceed(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (listener != null) {
            listener.onFail(e);
        }
    }

    @Override
    public void onEnd(Call call) {
        if (listener != null) {
            listener.onEnd(call);
        }
    }
}
