/*
 * HttpException subtype with only message and cause constructors; its distinct type lets handlers
 * catch it apart from other HttpException failures.
 */
package com.garlazo.kgc.http.model;

import com.hjq.http.exception.HttpException;

/**
 *    desc   : Token 失效或过期异常
 */
public class TokenException extends HttpException {

    public TokenException(String msg) {
        super(msg);
    }

    public TokenException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
