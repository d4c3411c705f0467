/*
 * Fetches one discussion content item by contentId, the sole parameter, which stays null until
 * setContentId runs.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetContentByIdApi implements IRequestApi {
    private String contentId;

    public GetContentByIdApi setContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnDiscussContent/getContentById";
    }
}
