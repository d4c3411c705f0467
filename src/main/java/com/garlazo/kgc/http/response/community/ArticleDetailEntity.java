/*
 * Wraps an article detail answer: the article itself as an ArticleListEntity, plus a boolean focus
 * flag that defaults to false when absent.
 */
package com.garlazo.kgc.http.response.community;

/**
 * 获取文章详情实体类
 */
public class ArticleDetailEntity {

    private ArticleListEntity cmnArticle;
    private boolean hadFocus;

    public ArticleListEntity getCmnArticle() {
        return cmnArticle;
    }

    public boolean getHadFocus() {
        return hadFocus;
    }

    public void setCmnArticle(ArticleListEntity cmnArticle) {
        this.cmnArticle = cmnArticle;
    }

    public void setHadFocus(boolean hadFocus) {
        this.hadFocus = hadFocus;
    }
}
