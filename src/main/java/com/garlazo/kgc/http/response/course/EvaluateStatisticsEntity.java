/*
 * Holds one evaluation statistics entry as six plain fields with matching getters and setters and
 * no logic. The counters num and sort are primitive ints, so they read 0 until set, while the four
 * String fields stay null.
 */
package com.garlazo.kgc.http.response.course;

/**
 * 评价统计
 */
public class EvaluateStatisticsEntity {

    private String icon;
    private String id;
    private String name;
    private int num;
    /**
     * Only stored here; nothing in this class orders entries by it.
     */
    private int sort;
    private String typeId;

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getSort() {
        return sort;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
