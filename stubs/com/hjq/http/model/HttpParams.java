// Stand-in for getActivity's EasyHttp com.hjq.http.model.HttpParams: only the members this app calls.
package com.hjq.http.model;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The parameters of one request, in insertion order. Null keys and values are ignored. */
public final class HttpParams {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        params.put(key, value);
    }

    public void remove(String key) {
        params.remove(key);
    }

    public Object get(String key) {
        return params.get(key);
    }

    public boolean isEmpty() {
        return params.isEmpty();
    }

    public Set<String> getKeys() {
        return params.keySet();
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /** True when a value is a file (or a collection holding one): the body must be multipart. */
    public boolean isMultipart() {
        for (Object value : params.values()) {
            if (value instanceof File) {
                return true;
            }
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    if (item instanceof File) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
