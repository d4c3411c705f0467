package com.garlazo.kgc.bean;

/**
 * 赛事日历入口: the text under the activity banners and the page it opens.
 *
 * Written from its caller (BannerAdapter2).
 */
public class ActivityCalendar {

    private String describe;

    private String url;

    public String getDescribe() {
        return describe;
    }

    public String getUrl() {
        return url;
    }
}
