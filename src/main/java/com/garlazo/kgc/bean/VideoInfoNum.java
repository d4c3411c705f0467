package com.garlazo.kgc.bean;

/**
 * 视频的点赞与收藏: the video's title and its like and collect states (1 = done) and counts; the
 * detail screen updates them in place after each tap.
 *
 * Written from its caller (VideoDetailActivity).
 */
public class VideoInfoNum {

    public String title;

    public int likeState;

    public int likeNum;

    public int collectState;

    public int collectNum;
}
