/*
 * Carries the result of a login: a token, user and member details, a user signature, a user type,
 * and the picture and video domain strings. The constructor seeds only user, so an object built in
 * code has every other field null until its setter runs. The class is final and cannot be
 * subclassed.
 */
package com.garlazo.kgc.http.response.user;

public final class LoginEntity {
    private MemberBean member;
    private String pictureDomain;
    private String token;
    /**
     * user is the only field the constructor sets, and setUser can still replace or clear it
     * later.
     */
    private UserEntity user;
    private String userSig;
    private String userType;
    private String videoDomain;

    public LoginEntity(UserEntity user) {
        this.user = user;
    }

    public MemberBean getMember() {
        return member;
    }

    public String getPictureDomain() {
        return pictureDomain;
    }

    public String getToken() {
        return token;
    }

    public UserEntity getUser() {
        return user;
    }

    public String getUserSig() {
        return userSig;
    }

    public String getUserType() {
        return userType;
    }

    public String getVideoDomain() {
        return videoDomain;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    public void setPictureDomain(String pictureDomain) {
        this.pictureDomain = pictureDomain;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVideoDomain(String videoDomain) {
        this.videoDomain = videoDomain;
    }

    /**
     * Nested membership details. Besides type, it holds a boolean flag that is false by default
     * and a time string that is null by default.
     */
    public static class MemberBean {
        // the member's type (membership level)
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        private boolean flag;
        private String  time;

        public String getTime() {
            return time;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public void setTime(String time) {
            this.time = time;
        }

    }
}
