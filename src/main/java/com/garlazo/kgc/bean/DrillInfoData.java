package com.garlazo.kgc.bean;

/**
 * 训练营详情: the camp (name, brief, cover, price as saleNumber, hasBuy), its directory and details
 * pages (HTML text) and its teacher (anchorId, nickname, avatar, biography).
 *
 * Written from its callers (DrillInfoActivity, DrillMlFragment, DrillJsFragment,
 * DrillInfoCallback).
 */
public class DrillInfoData {

    public String id;

    public String name;

    public String brief;

    public String cover;

    /** 报名人数 */
    public int explicitApplicationNumber;

    /** 价格 (decimal text) */
    public String saleNumber;

    public boolean hasBuy;

    /** 目录 */
    public String directory;

    /** 详情 */
    public String details;

    public String anchorId;

    public String nickname;

    public String avatar;

    public String biography;
}
