/*
 * Sends a like request for a video identified by videoId, together with userId. flag is an int
 * that starts at 0, and every setter returns this for chaining.
 */
package com.garlazo.kgc.http.api.common;

import com.hjq.http.config.IRequestApi;

public class VideoLikeApi implements IRequestApi
{
    private String userId;
    private String videoId;
    private int flag;


    public VideoLikeApi setFlag(int flag)
    {
        this.flag = flag;
        return this;
    }

    public VideoLikeApi setUserId(String userId)
    {
        this.userId = userId;
        return this;
    }

    public VideoLikeApi setVideoId(String videoId)
    {
        this.videoId = videoId;
        return this;
    }

    @Override
    public String getApi() {
        return "liveBroadcast/addVideoLikeNumber";
    }
}
