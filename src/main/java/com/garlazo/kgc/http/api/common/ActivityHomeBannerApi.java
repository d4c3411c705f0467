package com.garlazo.kgc.http.api.common;

import g.m.d.o.e_2;

/**
 * Request for the banner list; location is its only parameter and stays 0 until setLocation is
 * called.
 */
public class ActivityHomeBannerApi implements e_2 {
    private int location;

    public ActivityHomeBannerApi setLocation(int location) {
        this.location = location;
        return this;
    }

    @Override
    public String e() {
        return "activityList/getBannerList";
    }
}
