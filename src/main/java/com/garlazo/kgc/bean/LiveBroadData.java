/*
 * Carries one live broadcast as private fields with plain getters and setters and no logic. Which
 * address plays depends on liveStatus, read against videoUrl and livePayUrl. The counts and the
 * start time are kept as text, and the class is Serializable so it can be passed whole.
 */
package com.garlazo.kgc.bean;

import java.io.Serializable;

/**
 * 直播数据: a live broadcast as the home live card, the live list and the live room show it.
 */
public class LiveBroadData implements Serializable {

    private String id;

    private String liveTitle;

    private String liveImage;

    private String liveBackImage;

    /**
     * 4 means ended with a replay in videoUrl; otherwise the stream is livePayUrl.
     */
    private int liveStatus;

    /**
     * Start time, "yyyy-MM-dd HH:mm:ss".
     */
    private String publicTime;

    /**
     * This is the replay address for liveStatus 4, and it is kept even while the stream address is
     * in use.
     */
    private String videoUrl;

    /**
     * This is the stream address for any other status; both addresses can be set at once, so the
     * reader picks one by status.
     */
    private String livePayUrl;

    /**
     * Like count as decimal text.
     */
    private String explicitLikeNumbers;

    /**
     * Viewer count as decimal text.
     */
    private String explicitWatchedNumbers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getLiveImage() {
        return liveImage;
    }

    public void setLiveImage(String liveImage) {
        this.liveImage = liveImage;
    }

    public String getLiveBackImage() {
        return liveBackImage;
    }

    public void setLiveBackImage(String liveBackImage) {
        this.liveBackImage = liveBackImage;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    /**
     * Setting 4 does not fill videoUrl; the replay keeps whatever address it held until
     * setVideoUrl is called.
     */
    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public void setPublicTime(String publicTime) {
        this.publicTime = publicTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLivePayUrl() {
        return livePayUrl;
    }

    public void setLivePayUrl(String livePayUrl) {
        this.livePayUrl = livePayUrl;
    }

    public String getExplicitLikeNumbers() {
        return explicitLikeNumbers;
    }

    /**
     * Takes any text with no number check, so a count such as "1200" must be parsed by the reader.
     */
    public void setExplicitLikeNumbers(String explicitLikeNumbers) {
        this.explicitLikeNumbers = explicitLikeNumbers;
    }

    public String getExplicitWatchedNumbers() {
        return explicitWatchedNumbers;
    }

    public void setExplicitWatchedNumbers(String explicitWatchedNumbers) {
        this.explicitWatchedNumbers = explicitWatchedNumbers;
    }
}
