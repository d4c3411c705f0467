/*
 * Request for smallClass/getLiveDetails keyed by one chapterId, set through a setter that returns
 * this for chaining.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetChapterLiveApi implements IRequestApi {

    private String chapterId;

    public GetChapterLiveApi setChapterId(String chapterId) {
        this.chapterId = chapterId;
        return this;
    }


    @Override
    public String getApi() {
        return "smallClass/getLiveDetails";
    }
}
