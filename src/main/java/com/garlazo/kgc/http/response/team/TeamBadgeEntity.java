/*
 * Holds one badge image record with its creation data, delete flag, version and an isSelected
 * flag, as plain fields with accessors and no behavior.
 */
package com.garlazo.kgc.http.response.team;

public final class TeamBadgeEntity {
    private String badgePicture;
    private String createTime;
    private String createUser;
    /**
     * delFlag and version are ints, so both read 0 when absent.
     */
    private int delFlag;
    private String id;
    /**
     * The accessors are named isSelected and setSelected, but a name-based JSON mapper still uses
     * the field name isSelected as the key.
     */
    private boolean isSelected;
    private int version;

    public String getBadgePicture() {
        return badgePicture;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getId() {
        return id;
    }

    public int getVersion() {
        return version;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBadgePicture(String badgePicture) {
        this.badgePicture = badgePicture;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
