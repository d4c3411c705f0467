/*
 * Carries one user's growth snapshot: level, growth points, the points needed next, an unread
 * count and a few profile values. Each field's @SerializedName key equals the field name. The
 * numbers are boxed Integer values, so any of them can be null when missing.
 */
package com.garlazo.kgc.http.response.user;

import com.google.gson.annotations.SerializedName;

public class UserGrowthEntity {

    // 头像
    @SerializedName("avatar")

    private String avatar;

    // 成长积分
    @SerializedName("growthValue")

    private Integer growthValue;

    // 徽章
    @SerializedName("icon")

    private String icon;

    // 用户等级
    @SerializedName("lv")

    private Integer lv;

    // 需要多少成长积分
    @SerializedName("nextGrowthValue")

    private Integer nextGrowthValue;

    // 昵称
    @SerializedName("nickname")

    private String nickname;

    // 距上次阅读未读数
    @SerializedName("noReadNum")

    private Integer noReadNum;

    // 性别 0女 1男
    @SerializedName("sex")

    private Integer sex;

    // 用户id

    @SerializedName("userId")

    private String userId;

    public String getAvatar() {
        return avatar;
    }

    public Integer getGrowthValue() {
        return growthValue;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns null rather than 0 when no level was given. A line such as int lv = getLv() then
     * throws NullPointerException during unboxing.
     */
    public Integer getLv() {
        return lv;
    }

    public Integer getNextGrowthValue() {
        return nextGrowthValue;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Null when the count is missing, which is a different state from a count of 0.
     */
    public Integer getNoReadNum() {
        return noReadNum;
    }

    /**
     * An Integer here, whereas UserEntity keeps sex as a String, so the two cannot be compared
     * directly without converting one side.
     */
    public Integer getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGrowthValue(Integer growthValue) {
        this.growthValue = growthValue;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLv(Integer lv) {
        this.lv = lv;
    }

    public void setNextGrowthValue(Integer nextGrowthValue) {
        this.nextGrowthValue = nextGrowthValue;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNoReadNum(Integer noReadNum) {
        this.noReadNum = noReadNum;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
