package com.garlazo.kgc.bean;

import java.util.List;

/**
 * 活动页头部: the activity page's banners and its calendar entry.
 *
 * Written from its callers (HomeActivityFragment, BannerAdapter2).
 */
public class ActivityTopData {

    private List<BannerData> bannerList;

    private ActivityCalendar calendar;

    public List<BannerData> getBannerList() {
        return bannerList;
    }

    public ActivityCalendar getCalendar() {
        return calendar;
    }
}
