/*
 * Holds one user entry from JSON, with avatar, ids, names, a sex code and a visit date. Gson binds
 * each field to the key in its annotation, and the getters and setters do no validation.
 */
package com.garlazo.kgc.http.response.community;

import com.google.gson.annotations.SerializedName;

public class FansEntity {
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("focusUserId")
    private String focusUserId;
    @SerializedName("id")
    private String id;
    @SerializedName("nickname")
    private String nickname;
    /**
     * Boxed Integer, so it is null when the key is missing or null and must be checked before
     * unboxing. Nothing here maps the number to a meaning.
     */
    @SerializedName("sex")
    private Integer sex;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;
    /**
     * Kept as the raw JSON string and never parsed as a date here.
     */
    @SerializedName("visitDate")
    private String visitDate;

    public String getAvatar() {
        return avatar;
    }

    public String getFocusUserId() {
        return focusUserId;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public Integer getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFocusUserId(String focusUserId) {
        this.focusUserId = focusUserId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }
}
