// Stand-in for getActivity's EasyHttp com.hjq.http.request.PostRequest: only the members this app calls.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

/** A POST request: the parameters go into the body. */
public final class PostRequest extends BodyRequest<PostRequest> {

    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }
}
