/*
 * Lists the articles under one talk, one page at a time. talkId selects the talk, and page with
 * limit select which slice comes back. Unset ints stay 0 and an unset talkId stays null.
 */
package com.garlazo.kgc.http.api.common;

import com.hjq.http.config.IRequestApi;

public class TalkListApi implements IRequestApi {
    private String talkId;
    private int page;
    private int limit;

    public TalkListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public TalkListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public TalkListApi setTalkId(String talkId) {
        this.talkId = talkId;
        return this;
    }


    @Override
    public String getApi() {
        return "liveBroadcast/getArticleByTalk";
    }
}
