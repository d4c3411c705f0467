package com.garlazo.kgc.bean;

/**
 * 测评对象的一项基本信息 (the grid under AppraisalCommonInfoActivity's head, baseList of
 * {@link CommonInfoDataAll}): a label and its value, shown by AiCommonInfoAdapter.
 */
public class AppraisalBaseData {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
