package com.garlazo.kgc.bean;

/**
 * 用户主页信息: head, counts and follow state of a user's page. sex "1" is male; followStatus 1
 * means followed, updated in place after a follow tap.
 *
 * Written from its callers (InfoActivity, UserInfoCallback).
 */
public class UserInfoData {

    public String avatar;

    public String nickName;

    public String signature;

    public String sex;

    /** 粉丝数 */
    public int fansNum;

    /** 关注数 */
    public int followNum;

    /** 获赞数 */
    public int likeNum;

    public int followStatus;
}
