// Stand-in for getActivity's EasyHttp com.hjq.http.exception.HttpException: only the members this app calls.
package com.hjq.http.exception;

/** Base of the request exceptions a listener's onFail receives. */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
