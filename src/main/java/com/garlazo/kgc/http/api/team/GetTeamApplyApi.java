/*
 * Request object that fetches a team join application, looked up by the messageEventId set through
 * its chained setter. getApi returns the fixed endpoint path.
 */
package com.garlazo.kgc.http.api.team;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 获取申请加入战队信息
 */
public class GetTeamApplyApi implements IRequestApi {
    private String messageEventId;

    public GetTeamApplyApi setMessageEventId(String messageEventId) {
        this.messageEventId = messageEventId;
        return this;
    }

    @Override
    public String getApi() {
        return "dataTeam/getApplyTeam";
    }
}
