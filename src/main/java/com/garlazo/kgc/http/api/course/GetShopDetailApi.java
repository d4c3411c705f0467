/*
 * Request for study/videoPackage/getShopDetails by shopId, the same id GetVideoCourseApi can
 * filter its list with.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetShopDetailApi implements IRequestApi {

    private String shopId;

    public GetShopDetailApi setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }



    @Override
    public String getApi() {
        return "study/videoPackage/getShopDetails";
    }
}
