package com.garlazo.kgc.bean;

/**
 * 黑名单: one blocked user; removing it sends userId.
 *
 * Written from its callers (BlackNameActivity, BlackNameAdapter).
 */
public class BlackData {

    private String userId;

    private String nickname;

    private String avatar;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
