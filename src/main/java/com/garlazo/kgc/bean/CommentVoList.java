package com.garlazo.kgc.bean;

/**
 * 一级评论: one comment of the post and video comment lists (CommentListFragment,
 * VideoCommentNewActivity, ImageTextActivity); a posted comment comes back as one.
 *
 * Written from its callers: none reads a member yet (the lists' adapter, ImgTextAdapter, is
 * missing), so it carries none.
 */
public class CommentVoList {
}
