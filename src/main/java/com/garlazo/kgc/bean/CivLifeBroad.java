/*
 * Carries one community post that Gson fills by field name, each field behind a getter and setter
 * with no checks or conversions. Several values arrive in parallel forms: two like flags, several
 * text fields, several picture fields, and three counters that accept two JSON keys and two
 * accessor names each. All of a counter's keys and accessors share one field. Being Serializable
 * lets the whole post, nested lists included, travel as one object, which is why the nested
 * TagData is Serializable as well.
 */
package com.garlazo.kgc.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 社区内容: one community post (article, picture post, short video, question or shared AI chat)
 * as the lists, the detail page and the short-video pager receive it.
 * likeCount/collectCount/shareCount are the same counters as likeNum/collectNum/shareNum.
 */
public class CivLifeBroad implements Serializable {

    /**
     * id and articleId are stored separately and never copied into each other here.
     */
    private String id;

    private String articleId;

    private String userId;

    private String name;

    private String headerUrl;

    /**
     * Kind of post: 2 video, 4 AI chat, 5 AI creation, 6 AI drawing, 7 rich text, 9 shared chat.
     */
    private int type;

    private int contentType;

    private String title;

    private String content;

    /**
     * Answer or body text; for type 9 a JSON list of chat rows.
     */
    private String article;

    /**
     * describe and description are distinct keys that nothing here merges, so a screen has to read
     * the one its response fills; the other stays null.
     */
    private String describe;

    private String description;

    private String question;

    private String time;

    /**
     * cover, thumb, thumbUrl and videoCover are four separate picture fields, none derived from
     * another.
     */
    private String cover;

    /**
     * Cover picture(s), comma separated.
     */
    private String thumb;

    private String thumbUrl;

    private String videoUrl;

    private String videoCover;

    /**
     * 1 when the current user liked it.
     */
    private int likeStatus;

    /**
     * 1 when the current user liked it (detail page).
     */
    private int isLike;

    private String likeId;

    /**
     * 1 when the current user collected it.
     */
    private int collectStatus;

    private String jumpId;

    /**
     * Gson reads either likeNum or likeCount into this field; if one object carried both, the
     * value read last stays. Serializing writes only the key likeNum, and a missing key leaves 0
     * because the field is a primitive int.
     */
    @SerializedName(value = "likeNum", alternate = {"likeCount"})
    private int likeNum;

    /**
     * Same rule as likeNum: collectCount also lands here, and collectNum is the key written out.
     */
    @SerializedName(value = "collectNum", alternate = {"collectCount"})
    private int collectNum;

    /**
     * Same rule again: shareCount also lands here, and shareNum is the key written out.
     */
    @SerializedName(value = "shareNum", alternate = {"shareCount"})
    private int shareNum;

    /**
     * commentNum has no alternate key, so only a JSON key named commentNum fills it.
     */
    private int commentNum;

    private List<TalkData> talkList;

    /**
     * Each element type of these lists has to be Serializable for serializing a post to succeed;
     * AiTypeData and TagData are.
     */
    private List<PhotoData> photos;

    private List<AiTypeData> aiTypes;

    /**
     * Topic tags; the first one names the share title.
     */
    private List<TagData> tags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    /**
     * isLike and likeStatus are independent flags, so setting one leaves the other unchanged; a
     * screen updating the like state must set the one it later reads.
     */
    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getLikeId() {
        return likeId;
    }

    public void setLikeId(String likeId) {
        this.likeId = likeId;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getJumpId() {
        return jumpId;
    }

    public void setJumpId(String jumpId) {
        this.jumpId = jumpId;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public List<TalkData> getTalkList() {
        return talkList;
    }

    public void setTalkList(List<TalkData> talkList) {
        this.talkList = talkList;
    }

    public List<PhotoData> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoData> photos) {
        this.photos = photos;
    }

    public List<AiTypeData> getAiTypes() {
        return aiTypes;
    }

    public void setAiTypes(List<AiTypeData> aiTypes) {
        this.aiTypes = aiTypes;
    }

    public List<TagData> getTags() {
        return tags;
    }

    public void setTags(List<TagData> tags) {
        this.tags = tags;
    }

    /**
     * getLikeCount and setLikeCount read and write likeNum itself, so setLikeCount(5) makes
     * getLikeNum() return 5 as well.
     */
    public int getLikeCount() {
        return likeNum;
    }

    public void setLikeCount(int value) {
        this.likeNum = value;
    }

    /**
     * The collect and share count accessors mirror their JSON alternate names onto the same fields
     * in the same way.
     */
    public int getCollectCount() {
        return collectNum;
    }

    public void setCollectCount(int value) {
        this.collectNum = value;
    }

    public int getShareCount() {
        return shareNum;
    }

    public void setShareCount(int value) {
        this.shareNum = value;
    }

    /**
     * A topic tag of a post.
     */
    public static class TagData implements Serializable {

        /**
         * When the tag JSON omits them, typeId stays 0 and typeName stays null.
         */
        private int typeId;

        private String typeName;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
