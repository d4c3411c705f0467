// Stand-in for getActivity's EasyHttp com.hjq.http.config.IRequestType: only the members this app calls.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestType {

    /** How a body request sends its parameters. */
    default BodyType getBodyType() {
        return BodyType.FORM;
    }
}
