/*
 * Request object for the banner list: the caller sets a location through a chained setter that
 * returns this, and getApi always returns the same path.
 */
package com.garlazo.kgc.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @describe 获取banner的接口
 */

public final class BannerApi implements IRequestApi {

    private String location;

    public BannerApi setLocation(String location) {
        this.location = location;
        return this;
    }

    @Override
    public String getApi() {
        return "dataBanner/getBanners";
    }
}
