/*
 * Supplies the request library with the server host, read from AppConfig on every call to getHost,
 * and declares form encoding for request bodies.
 */
package com.garlazo.kgc.http.model;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

import lib.app.core.config.AppConfig;

/**
 *    desc   : 服务器配置
 */
public class RequestServer implements IRequestServer {

    /**
     * 服务器主机地址
     */
    @Override
    public String getHost() {
        return AppConfig.getHostUrl();
    }

    /**
     * 使用表单请求
     */
    @Override
    public BodyType getBodyType() {
        return BodyType.FORM;
    }
}
