package com.garlazo.kgc.bean;

import java.util.List;

/**
 * 首页数据: banners, the current live broadcast, the publish row and the page tabs of
 * HomeFragment2.
 *
 * Written from its caller (HomeFragment2).
 */
public class HomeData {

    private List<BannerData> banners;

    private LiveBroadData liveBroad;

    private PublicData publicData;

    private List<LabelData> labels;

    public List<BannerData> getBanners() {
        return banners;
    }

    public LiveBroadData getLiveBroad() {
        return liveBroad;
    }

    public PublicData getPublicData() {
        return publicData;
    }

    public List<LabelData> getLabels() {
        return labels;
    }
}
