package com.garlazo.kgc.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 短视频/社区列表的一页: the banners (shown on a refresh) and the posts. The community page reads
 * the posts as dataList, an accessor on the same field.
 *
 * Written from its callers (HomeStudentOldFragment, ShortVideoFragment, AiCommunityFragment,
 * AiCommunityChildFindFragment, CommunityListCallback).
 */
public class HomeShortVideoData {

    private List<BannerData> bannerList;

    @SerializedName(value = "list", alternate = {"dataList"})
    private List<CivLifeBroad> list;

    public List<BannerData> getBannerList() {
        return bannerList;
    }

    public List<CivLifeBroad> getList() {
        return list;
    }

    public List<CivLifeBroad> getDataList() {
        return list;
    }
}
