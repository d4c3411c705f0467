package com.garlazo.kgc.bean;

/**
 * 我的关注: one followed user of MyAttentionActivity's list, as AttentionAdapter shows it.
 *
 * Written from its callers (MyAttentionActivity, AttentionAdapter).
 */
public class AttentionData {

    private String focusUserId;

    private String nickname;

    private String avatar;

    public String getFocusUserId() {
        return focusUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
