/*
 * Describes a submission to "cmnArticle/addDynamic" carrying text content, a label id and optional
 * picture and video URLs; each setter returns this so they chain in any order.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class PublishDynamicApi implements IRequestApi {
    private String content;
    private String labelId;
    /**
     * Both media URLs are independent Strings, so either, both or neither may be set, and an unset
     * one stays null.
     */
    private String pictureUrl;
    private String videoUrl;

    @Override
    public String getApi() {
        return "cmnArticle/addDynamic";
    }

    public PublishDynamicApi setContent(String content) {
        this.content = content;
        return this;
    }

    public PublishDynamicApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    public PublishDynamicApi setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
        return this;
    }

    public PublishDynamicApi setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }
}
