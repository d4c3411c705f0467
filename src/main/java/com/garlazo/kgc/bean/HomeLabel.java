package com.garlazo.kgc.bean;

import java.util.List;

/**
 * 首页栏目: the banners and the label tabs of a home page (science, course, student, label
 * pages).
 *
 * Written from its callers (AiScienceFragment, HomeCourseFragment, StudentLabelFragment,
 * LabelFragment, LabelAndBannerCallback, AiScienceLabelCallback).
 */
public class HomeLabel {

    public List<BannerData> bannerList;

    public List<LabelData> labelList;
}
