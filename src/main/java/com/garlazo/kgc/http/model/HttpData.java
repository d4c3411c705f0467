/*
 * Generic response envelope holding a status code, a message and a payload of type T, with two
 * checks that classify the code.
 */
package com.garlazo.kgc.http.model;

/**
 *    desc   : 接口返回的基类
 */
public class HttpData<T> {

    /** 返回码 */
    private int code;
    /** 提示语 */
    private String msg;
    /** 数据 */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * 是否请求成功
     */
    public boolean isSuccess() {
        // Success needs the code to equal 1000 exactly; a missing code leaves the int at 0, which
        // is neither success nor a token code.
        return code == 1000;
    }

    /**
     * 当前 Token 是否失效了
     */
    public boolean isTokenInvalid() {
        return code == 3001 || code == 3002 ||
                code == 3003 || code == 3004 || code == 3005 || code == 3006;
    }
}
