package com.garlazo.kgc.bean;

/**
 * 测评榜单的一项: one ranked entry of the appraisal list; tapping it opens its detail by id.
 *
 * Written from its callers (AiAppraisalCommonChildFragment, AiCommonAdapter).
 */
public class AppraisalData {

    public String id;

    public String image;

    public String title;

    public String content;

    /** 相似总数, shown as is */
    public String num;

    /** 推荐话 */
    public String describe;
}
