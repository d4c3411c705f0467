/*
 * Holds one course record that Gson fills from the server's JSON by field name, with a plain
 * getter and setter over each field and no logic between them. Being Serializable, a whole course,
 * chapters included, can be passed around as one object, so each object held in groupList must be
 * serializable too.
 */
package com.garlazo.kgc.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * AI科普: a science course, as the course list, the collection list and its detail pages show it.
 */
public class AiScienceData implements Serializable {

    /**
     * id and courseId are separate fields; neither getter falls back to the other, so reading the
     * one a response left out gives null.
     */
    private String id;

    private String courseId;

    /**
     * title and name are kept apart in the same way and returned exactly as received.
     */
    private String title;

    private String name;

    private String cover;

    private String describe;

    /**
     * 1 free, 2 paid, 3 free for members.
     */
    private int type;

    /**
     * The price stays as received text; nothing here parses it or checks it against type.
     */
    private String price;

    /**
     * The annotation fixes the JSON key at isPurchased while the accessors follow bean style as
     * isPurchased() and setPurchased(); a missing key leaves false.
     */
    @SerializedName("isPurchased")
    private boolean isPurchased;

    /**
     * Same pattern as isPurchased: the key is isVip, the accessors are isVip() and setVip(), and
     * the value is false when absent.
     */
    @SerializedName("isVip")
    private boolean isVip;

    /**
     * 1 when the current user collected it.
     */
    private int collectStatus;

    /**
     * Course introduction as an HTML page.
     */
    private String html;

    /**
     * Chapters, each with its lessons.
     */
    private List<AiCourseGroupData> groupList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public void setPurchased(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public List<AiCourseGroupData> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<AiCourseGroupData> groupList) {
        this.groupList = groupList;
    }
}
