package com.garlazo.kgc.bean;

/**
 * 训练营: one training camp of the camp lists; price below 1 is shown as free.
 *
 * Written from its callers (DrillAdapter, HomeDrillChildFragment, PersonDrillFragment,
 * DrillInfoListCallback).
 */
public class DrillData {

    public String id;

    public String cover;

    public String title;

    public String describe;

    /** 报名人数 */
    public int studyNum;

    /** 价格 (decimal text) */
    public String price;
}
