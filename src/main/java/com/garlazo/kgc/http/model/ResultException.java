/*
 * HttpException that also carries a payload object, so a handler catching it can read the response
 * data as well as the message; data is stored without any null check.
 */
package com.garlazo.kgc.http.model;

import com.hjq.http.exception.HttpException;

/**
 *    desc   : 对返回码进行异常处理
 */
public class ResultException extends HttpException {

    /** 具体数据 */
    private final Object mData;

    public ResultException(String msg, Object data) {
        super(msg);
        mData = data;
    }

    public ResultException(String msg, Throwable throwable, Object data) {
        super(msg, throwable);
        mData = data;
    }

    public Object getData() {
        return mData;
    }
}
