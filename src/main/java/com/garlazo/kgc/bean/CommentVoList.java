package com.garlazo.kgc.bean;

import java.util.List;

/**
 * 一级评论: one comment of the post and video comment lists (CommentListFragment,
 * VideoCommentNewActivity, ImageTextActivity); a posted comment comes back as one.
 *
 * Written from its caller (ImgTextAdapter): status 2 marks a deleted comment, isSelf 1 the user's
 * own; likeStatus (1 liked) and likeNum are updated in place after a like tap, and a reply sent
 * from the list is appended to commentReplyVoList.
 */
public class CommentVoList {

    public String id;

    public String userId;

    public String avatar;

    public String nickName;

    public String content;

    public String createTime;

    public String ipAddress;

    public int status;

    public int isSelf;

    public int likeStatus;

    public int likeNum;

    /** 二级评论 */
    public List<CommentReplyVoList> commentReplyVoList;
}
