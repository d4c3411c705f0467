package com.garlazo.kgc.http.response.community;

import g.k.c.z.c_2;

/**
 * Response entity for one follower record.
 */
public class FansEntity {
    @c_2("avatar")
    private String avatar;
    @c_2("focusUserId")
    private String focusUserId;
    @c_2("id")
    private String id;
    @c_2("nickname")
    private String nickname;
    /**
     * Boxed Integer so a missing value stays null; unboxing without a check throws.
     */
    @c_2("sex")
    private Integer sex;
    @c_2("userId")
    private String userId;
    @c_2("userName")
    private String userName;
    @c_2("visitDate")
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
