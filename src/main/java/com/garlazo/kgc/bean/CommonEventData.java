package com.garlazo.kgc.bean;

/**
 * 重要事件: one event of an appraised item (CommonEventFragment's list, shown by
 * AiCommonEventAdapter): its date, title and description.
 */
public class CommonEventData {
    private String time;
    private String title;
    private String describe;

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }
}
