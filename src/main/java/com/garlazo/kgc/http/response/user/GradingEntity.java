/*
 * Holds one grading option with its code, name, description, icon, sort value and status, plus a
 * selection flag. It has no annotations and only the default constructor, so a Gson-style reader
 * fills the fields by matching JSON keys to field names.
 */
package com.garlazo.kgc.http.response.user;

public class GradingEntity {

    private String  code;
    private String  createTime;
    private int     delFlag;
    private String  description;
    private String  dictTypeId;
    private String  icon;
    private String  id;
    private String  name;
    /**
     * A primitive int, so a missing key yields 0, identical to an explicit 0. The same holds for
     * delFlag and version.
     */
    private int     sort;
    /**
     * status is a String, not a number, so comparisons with it must use string equality.
     */
    private String  status;
    private String  updateTime;
    private int     version;
    /**
     * Defaults to false. Its accessors are isSelect() and setSelect(), so bean tools see a
     * property named select, while a JSON reader uses the field name isSelect.
     */
    private boolean isSelect;

    public String getCode() {
        return code;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getDescription() {
        return description;
    }

    public String getDictTypeId() {
        return dictTypeId;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getVersion() {
        return version;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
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

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
