package com.garlazo.kgc.bean;

/**
 * 测评评论: one comment under an appraised item; type 1 marks the user's own (deletable) comment.
 *
 * Written from its callers (CommentListCallback, CommonCommentFragment, AiCommonCommentAdapter).
 */
public class CommonCommentData {

    public String id;

    public String image;

    public String name;

    public String describe;

    public String time;

    public int type;
}
