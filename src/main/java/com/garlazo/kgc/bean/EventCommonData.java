package com.garlazo.kgc.bean;

/**
 * 列表事件 (payload of CommonEvent): name is a list's label, switching that list to type and
 * refreshing it, or "click_re", asking the visible list to scroll back to the top. Some lists read
 * name as key.
 *
 * Written from its callers (CommonEvent, ShortVideoFragment, HomeStudentOldFragment,
 * HomeStudentChildFragment, HomeDrillChildFragment).
 */
public class EventCommonData {

    private String name;

    private int type;

    public String getName() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public int getType() {
        return type;
    }
}
