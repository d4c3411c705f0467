/*
 * Holds a mic-grab state: an online flag, an expiry value and a list of UserListBean entries, with
 * the nested bean's fields bound to JSON keys through Gson's @SerializedName. All numbers are
 * boxed Integer, so they stay null until set or until Gson finds the key, and unboxing one without
 * a check throws NullPointerException.
 */
package com.garlazo.kgc.http.response.course;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 抢麦实体类
 */
public class RobMicEntity {

    private Integer isOnline;
    /**
     * getUserList() returns this reference directly, so callers see, and can change, the stored
     * list; it is null until set.
     */
    private List<UserListBean> userList;
    private Integer expire;

    public Integer getExpire() { return expire;}

    public Integer getIsOnline() { return isOnline;}

    public List<UserListBean> getUserList() { return userList;}

    public void setExpire(Integer expire) { this.expire = expire;}

    public void setIsOnline(Integer isOnline) { this.isOnline = isOnline;}

    public void setUserList(List<UserListBean> userList) { this.userList = userList;}

    public static class UserListBean {

        @SerializedName("avatar")
        private String avatar;
        @SerializedName("id")
        private String id;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("sex")
        private Integer sex;
        @SerializedName("status")
        private Integer status;

        public String getAvatar() { return avatar;}

        public String getId() { return id;}

        public String getNickname() { return nickname;}

        public Integer getSex() { return sex;}

        public Integer getStatus() { return status;}

        public void setAvatar(String avatar) { this.avatar = avatar;}

        public void setId(String id) { this.id = id;}

        public void setNickname(String nickname) { this.nickname = nickname;}

        public void setSex(Integer sex) { this.sex = sex;}

        public void setStatus(Integer status) { this.status = status;}
    }
}
