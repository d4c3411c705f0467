// Stand-in for getActivity's EasyHttp com.hjq.http.model.HttpHeaders: only the members this app calls.
package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The headers of one request, in insertion order. Null keys and values are ignored. */
public final class HttpHeaders {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        headers.put(key, value);
    }

    public void remove(String key) {
        headers.remove(key);
    }

    public String get(String key) {
        return headers.get(key);
    }

    public boolean isEmpty() {
        return headers.isEmpty();
    }

    public Set<String> getNames() {
        return headers.keySet();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        return headers.toString();
    }
}
