/*
 * Gson-mapped record for one notification's comment detail. Each @SerializedName binds a field to
 * the JSON key with that exact text, so the key string rather than the field name decides the
 * mapping. The nested articleComment object is parsed as an ArticleCommentListEntity. The
 * accessors read and write the fields unchanged.
 */
package com.garlazo.kgc.http.response.notify;

import com.garlazo.kgc.http.response.community.ArticleCommentListEntity;

import com.google.gson.annotations.SerializedName;

public class NotifyCommentDetailEntity {
    /**
     * Renaming this field is harmless, but changing the annotation string breaks parsing of the
     * server's key.
     */
    @SerializedName("aboutContent")
    private String aboutContent;
    @SerializedName("aboutPictureUrl")
    private String aboutPictureUrl;
    @SerializedName("aboutTitle")
    private String aboutTitle;
    @SerializedName("articleComment")
    private ArticleCommentListEntity articleComment;
    /**
     * Kept as a String, so any numeric id arrives as text and is never parsed here.
     */
    @SerializedName("articleId")
    private String articleId;

    public String getAboutContent() {
        return aboutContent;
    }

    public String getAboutPictureUrl() {
        return aboutPictureUrl;
    }

    public String getAboutTitle() {
        return aboutTitle;
    }

    public ArticleCommentListEntity getArticleComment() {
        return articleComment;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setAboutContent(String aboutContent) {
        this.aboutContent = aboutContent;
    }

    public void setAboutPictureUrl(String aboutPictureUrl) {
        this.aboutPictureUrl = aboutPictureUrl;
    }

    public void setAboutTitle(String aboutTitle) {
        this.aboutTitle = aboutTitle;
    }

    public void setArticleComment(ArticleCommentListEntity articleComment) {
        this.articleComment = articleComment;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
