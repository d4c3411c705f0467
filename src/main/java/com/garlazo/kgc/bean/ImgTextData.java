package com.garlazo.kgc.bean;

import java.util.List;

/**
 * 图文详情的头部: the post's pictures (as banners), author name, time and topics.
 *
 * Written from its caller (BannerLayout.bindData).
 */
public class ImgTextData {

    private List<BannerData> bannerList;

    private String name;

    private String time;

    private List<TalkData> talkList;

    public List<BannerData> getBannerList() {
        return bannerList;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public List<TalkData> getTalkList() {
        return talkList;
    }
}
