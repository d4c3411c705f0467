// Stand-in for getActivity's EasyHttp com.hjq.http.model.BodyType: only the members this app calls.
package com.hjq.http.model;

/** How a body request sends its parameters. */
public enum BodyType {
    /** application/x-www-form-urlencoded (multipart/form-data when a parameter is a file) */
    FORM,
    /** application/json */
    JSON
}
