package com.garlazo.kgc.bean;

/**
 * Explain 轮播图参数数据
 */
public class BannerParam {

    /**
     * 轮播动作id
     */
    public String id;
    /**
     * 轮播跳转动作类型
     */
    public int type;

    /*动作标签*/
    public String name;

}
