package com.garlazo.kgc.bean;

import java.util.List;

/**
 * 主播 (学姐): an anchor of the student list and of the person page. flag 1 means the user follows
 * the anchor; the person page updates flag and focusNum in place after a follow tap. guideStatus
 * 1 means one-to-one guidance is not open; guideSale and guideSaleNow are its original and
 * current price.
 *
 * Written from its callers (HomeStudentChildFragment, PersonInfoActivity).
 */
public class CivLiveAnchor {

    public String id;

    public String userId;

    public String nickname;

    public String avatar;

    public String biography;

    /** 1 男, otherwise 女 */
    public int sex;

    public int flag;

    /** 关注人数 */
    public int focusNum;

    public int videoNum;

    public int liveStatus;

    public int guideStatus;

    public int guideSale;

    public int guideSaleNow;

    /** 已售 */
    public int guideSaleNumber;

    public List<PhotoData> photoList;

    public List<DataLabelList> dataLabelList;
}
