// Stand-in for getActivity's EasyHttp com.hjq.http.request.GetRequest: only the members this app calls.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.File;
import java.util.Collection;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** A GET request: the parameters go into the query string. */
public final class GetRequest extends HttpRequest<GetRequest> {

    public GetRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    protected String getRequestMethod() {
        return "GET";
    }

    @Override
    protected Request.Builder createRequest(String url, HttpParams params, HttpHeaders headers) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("Bad request url: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    if (item != null && !(item instanceof File)) {
                        urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(item));
                    }
                }
            } else if (!(value instanceof File)) {
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(value));
            }
        }
        return new Request.Builder().url(urlBuilder.build()).get();
    }
}
