/*
 * Request object that fetches team details from a notification. It is keyed by the messageEventId
 * set through a chained setter, and getApi returns the fixed path.
 */
package com.garlazo.kgc.http.api.team;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 从通知获取战队详情
 */
public class GetTeamDetailFromNotifyApi implements IRequestApi {
    private String messageEventId;

    public GetTeamDetailFromNotifyApi setMessageEventId(String messageEventId) {
        this.messageEventId = messageEventId;
        return this;
    }

    @Override
    public String getApi() {
        return "dataTeam/getTeamDetailsFromNotify";
    }
}
