/*
 * Holds one era entry as Gson maps it from a JSON response, one field per key named in its
 * @SerializedName, with plain getters and setters and no logic of its own.
 */
package com.garlazo.kgc.http.response;

import com.google.gson.annotations.SerializedName;

/**
 * 年代实体类
 */
public final class EraEntity {

    @SerializedName("code")
    private String code;

    @SerializedName("createTime")
    private String createTime;

    /**
     * delFlag, sort and version are boxed Integers, so a key missing from the JSON leaves them
     * null rather than 0; unboxing them without a null check throws NullPointerException.
     */
    @SerializedName("delFlag")
    private Integer delFlag;

    @SerializedName("description")
    private String description;

    @SerializedName("dictTypeId")
    private String dictTypeId;

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("sort")
    private Integer sort;

    /**
     * status is kept as text, not a number, so any comparison against it must use string values.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("version")
    private Integer version;

    public String getCode() {
        return code;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getDelFlag() {
        return delFlag;
    }

    public String getDescription() {
        return description;
    }

    public String getDictTypeId() {
        return dictTypeId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getSort() {
        return sort;
    }

    public String getStatus() {
        return status;
    }

    public Integer getVersion() {
        return version;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(Integer delFlag) {
        this.delFlag = delFlag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDictTypeId(String dictTypeId) {
        this.dictTypeId = dictTypeId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
