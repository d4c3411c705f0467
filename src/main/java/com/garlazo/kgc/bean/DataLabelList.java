package com.garlazo.kgc.bean;

/**
 * 主播的图片标签: one label image under an anchor (dataLabelList of {@link CivLiveAnchor}).
 *
 * Written from its callers (HomeStudentChildFragment, PersonInfoActivity).
 */
public class DataLabelList {

    public String imageUrl;
}
