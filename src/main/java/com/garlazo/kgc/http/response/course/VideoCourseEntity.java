/*
 * Holds one video course package as parsed from JSON with Gson, including its prices, its shop
 * details and the list of VideoListDTO items in the package. Every field carries an
 * @SerializedName matching its own name. Numbers are boxed Integers that stay null when the key is
 * absent, and times and prices are kept as strings. The class does no parsing, formatting or
 * checks; getters and setters only move values in and out.
 */
package com.garlazo.kgc.http.response.course;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoCourseEntity {

    @SerializedName("brief")
    private String brief;
    @SerializedName("cover")
    private String cover;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("display")
    private Integer display;
    @SerializedName("displayLevel")
    private Integer displayLevel;
    @SerializedName("gameId")
    private String gameId;
    @SerializedName("gameName")
    private String gameName;
    @SerializedName("gamePicture")
    private String gamePicture;
    @SerializedName("id")
    private String id;
    /**
     * Prices are kept as the text from the response, and either one may be null. Comparing
     * originalPrice with preferentialPrice, or doing any sums, needs the caller to parse them
     * first.
     */
    @SerializedName("originalPrice")
    private String originalPrice;
    @SerializedName("packageName")
    private String packageName;
    /**
     * preferentialEndTime and serverNowTime are both strings from the server and are not parsed
     * here. Any comparison between them is left to the caller, which must also handle null.
     */
    @SerializedName("preferentialEndTime")
    private String preferentialEndTime;
    @SerializedName("preferentialPrice")
    private String preferentialPrice;
    @SerializedName("presentation")
    private String presentation;
    @SerializedName("serverNowTime")
    private String serverNowTime;
    @SerializedName("shopId")
    private String shopId;
    @SerializedName("shopName")
    private String shopName;
    @SerializedName("shopPresentation")
    private String shopPresentation;
    /**
     * shopType, status and type are raw Integer codes with no named constants here; unboxing any
     * of them when the key was missing throws a NullPointerException.
     */
    @SerializedName("shopType")
    private Integer shopType;
    @SerializedName("shopUserId")
    private String shopUserId;
    @SerializedName("status")
    private Integer status;
    @SerializedName("type")
    private Integer type;
    @SerializedName("userId")
    private String userId;
    /**
     * Gson fills this with VideoListDTO objects from the videoList array; the list is null, not
     * empty, when the key is absent.
     */
    @SerializedName("videoList")
    private List<VideoListDTO> videoList;
    /**
     * This course-level videoTime is separate from the videoTime each VideoListDTO carries; the
     * class does not sum one or check it against the other.
     */
    @SerializedName("videoTime")
    private String videoTime;
    /**
     * checkWatchType, watchNum and watchType are boxed, so each can be null on its own; nothing
     * here links their values.
     */
    @SerializedName("checkWatchType")
    private Integer checkWatchType;
    @SerializedName("watchNum")
    private Integer watchNum;
    @SerializedName("watchType")
    private Integer watchType;

    /**
     * Getters and setters are interleaved rather than paired, and each one returns or replaces
     * exactly one field.
     */
    public Integer getWatchNum() {return watchNum;}

    public Integer getWatchType() {return watchType;}

    public void setBrief(String brief) {this.brief = brief;}

    public void setCheckWatchType(Integer checkWatchType) {this.checkWatchType = checkWatchType;}

    public void setCover(String cover) {this.cover = cover;}

    public void setCreateTime(String createTime) {this.createTime = createTime;}

    public void setDisplay(Integer display) {this.display = display;}

    public void setDisplayLevel(Integer displayLevel) {this.displayLevel = displayLevel;}

    public void setGameId(String gameId) {this.gameId = gameId;}

    public void setGameName(String gameName) {this.gameName = gameName;}

    public void setGamePicture(String gamePicture) {this.gamePicture = gamePicture;}

    public void setId(String id) {this.id = id;}

    public void setOriginalPrice(String originalPrice) {this.originalPrice = originalPrice;}

    public void setPackageName(String packageName) {this.packageName = packageName;}

    public void setPreferentialEndTime(String preferentialEndTime) {this.preferentialEndTime = preferentialEndTime;}

    public void setPreferentialPrice(String preferentialPrice) {this.preferentialPrice = preferentialPrice;}

    public void setPresentation(String presentation) {this.presentation = presentation;}

    public void setServerNowTime(String serverNowTime) {this.serverNowTime = serverNowTime;}

    public void setShopId(String shopId) {this.shopId = shopId;}

    public void setShopName(String shopName) {this.shopName = shopName;}

    public void setShopPresentation(String shopPresentation) {this.shopPresentation = shopPresentation;}

    public void setShopType(Integer shopType) {this.shopType = shopType;}

    public void setShopUserId(String shopUserId) {this.shopUserId = shopUserId;}

    public void setStatus(Integer status) {this.status = status;}

    public void setType(Integer type) {this.type = type;}

    public void setUserId(String userId) {this.userId = userId;}

    public String getBrief() {return brief;}

    /**
     * Stores the list reference as given, so later changes to the caller's list show through
     * getVideoList.
     */
    public void setVideoList(List<VideoListDTO> videoList) {this.videoList = videoList;}

    public Integer getCheckWatchType() {return checkWatchType;}

    public void setVideoTime(String videoTime) {this.videoTime = videoTime;}

    public String getCover() {return cover;}

    public void setWatchNum(Integer watchNum) {this.watchNum = watchNum;}

    public String getCreateTime() {return createTime;}

    public void setWatchType(Integer watchType) {this.watchType = watchType;}

    public Integer getDisplay() {return display;}

    public Integer getDisplayLevel() {return displayLevel;}

    public String getGameId() {return gameId;}

    public String getGameName() {return gameName;}

    public String getGamePicture() {return gamePicture;}

    public String getId() {return id;}

    public String getOriginalPrice() {return originalPrice;}

    public String getPackageName() {return packageName;}

    public String getPreferentialEndTime() {return preferentialEndTime;}

    public String getPreferentialPrice() {return preferentialPrice;}

    public String getPresentation() {return presentation;}

    public String getServerNowTime() {return serverNowTime;}

    public String getShopId() {return shopId;}

    public String getShopName() {return shopName;}

    public String getShopPresentation() {return shopPresentation;}

    public Integer getShopType() {return shopType;}

    public String getShopUserId() {return shopUserId;}

    public Integer getStatus() {return status;}

    public Integer getType() {return type;}

    public String getUserId() {return userId;}

    public List<VideoListDTO> getVideoList() {return videoList;}

    public String getVideoTime() {return videoTime;}
}
