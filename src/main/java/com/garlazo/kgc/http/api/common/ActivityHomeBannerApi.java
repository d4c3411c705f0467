/*
 * Describes a banner-list request whose only parameter is location, which stays 0 until
 * setLocation is called.
 */
package com.garlazo.kgc.http.api.common;

import com.hjq.http.config.IRequestApi;

public class ActivityHomeBannerApi implements IRequestApi {
    private int location;

    public ActivityHomeBannerApi setLocation(int location) {
        this.location = location;
        return this;
    }

    @Override
    public String getApi() {
        return "activityList/getBannerList";
    }
}
