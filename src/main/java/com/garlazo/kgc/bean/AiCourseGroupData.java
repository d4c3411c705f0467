/*
 * Plain Serializable holder for a course chapter's id, title and lessons, each reached through an
 * unchecked getter and setter pair.
 */
package com.garlazo.kgc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程章节: a chapter of a science course with its lessons.
 */
public class AiCourseGroupData implements Serializable {

    private String id;

    private String title;

    private List<AiCourseItemData> itemList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<AiCourseItemData> getItemList() {
        return itemList;
    }

    /**
     * Stores the given reference, so the list stays shared with the caller and may be null.
     */
    public void setItemList(List<AiCourseItemData> itemList) {
        this.itemList = itemList;
    }
}
