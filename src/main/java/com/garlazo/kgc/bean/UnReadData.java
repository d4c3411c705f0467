package com.garlazo.kgc.bean;

/**
 * 未读消息数: unread comments, likes, follows and system notices; all zero lets MainActivity
 * look at the chat conversations instead.
 *
 * Written from its caller (MainActivity).
 */
public class UnReadData {

    public int commentCount;

    public int likeCount;

    public int followCount;

    public int systemCount;
}
