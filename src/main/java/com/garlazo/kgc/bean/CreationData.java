/*
 * Carries one creation of the user's lists as private fields with plain getters and setters, so
 * any value set is read back unchanged. Related data sits under separate names (id and creationId,
 * cover and coverUrl, description and describe, statusText and statusName), and no field is
 * derived from another. Being Serializable, a whole record can go into an Intent extra or a
 * Bundle.
 */
package com.garlazo.kgc.bean;

import java.io.Serializable;

/**
 * 我的创作: one of the user's creations (posts, AI creations, questions) in the creation lists.
 */
public class CreationData implements Serializable {

    private String id;

    /**
     * Stored apart from id, and neither accessor falls back to the other, so this one reads null
     * when only id was filled.
     */
    private String creationId;

    private String name;

    /**
     * 1 picture post, otherwise video; 9 a shared AI chat.
     */
    private int type;

    private String typeName;

    private int contentType;

    private String cover;

    /**
     * Independent of cover: code that shows one of the two must check that one, since the other is
     * never copied in.
     */
    private String coverUrl;

    private String description;

    /**
     * Kept apart from description in the same way; setting one leaves the other null.
     */
    private String describe;

    /**
     * For type 9 a JSON list of chat rows.
     */
    private String articleContent;

    private String detailParam;

    /**
     * 1 under review, 3 rejected.
     */
    private int status;

    private String statusText;

    private String statusName;

    /**
     * 1 when taken down.
     */
    private int offShelf;

    /**
     * The three times are plain strings with no parsing or format check here, so any ordering of
     * them is left to the reader.
     */
    private String uploadTime;

    private String createTime;

    private String publishTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreationId() {
        return creationId;
    }

    public void setCreationId(String creationId) {
        this.creationId = creationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    /**
     * Changing the type leaves articleContent as it was, so a record switched to 9 needs its chat
     * JSON set as well.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getDetailParam() {
        return detailParam;
    }

    public void setDetailParam(String detailParam) {
        this.detailParam = detailParam;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only the number changes; statusText and statusName keep their old labels until they are set.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getOffShelf() {
        return offShelf;
    }

    /**
     * This flag is separate from status, so a taken-down creation (1) still reports whatever
     * review status it had.
     */
    public void setOffShelf(int offShelf) {
        this.offShelf = offShelf;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
