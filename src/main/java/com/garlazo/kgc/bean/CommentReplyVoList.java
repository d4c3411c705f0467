package com.garlazo.kgc.bean;

/**
 * 二级评论 (回复): one reply under a comment. status 2 marks a deleted reply, isSelf 1 the user's
 * own; likeStatus (1 liked) and likeNum are updated in place after a like tap.
 *
 * Written from its caller (ImgTextItemAdapter): replying sends articleCommentId, id as pid and
 * userId as the receiver; targetUserId is checked against the author's blacklist.
 */
public class CommentReplyVoList {

    public String id;

    public String articleCommentId;

    public String userId;

    public String targetUserId;

    public String avatar;

    public String nickName;

    /** 被回复人 */
    public String replyName;

    public String content;

    public String createTime;

    public String ipAddress;

    public int status;

    public int isSelf;

    public int likeStatus;

    public int likeNum;
}
