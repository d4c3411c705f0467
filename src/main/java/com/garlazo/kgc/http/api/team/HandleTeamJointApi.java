/*
 * Request object that settles a team-join message event. It carries the event id and a resultType
 * string, both set by chained setters, and getApi returns the fixed update path.
 */
package com.garlazo.kgc.http.api.team;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 处理加入战队的消息事件
 */
public class HandleTeamJointApi implements IRequestApi {
    private String messageEventId;

    private String resultType;

    public HandleTeamJointApi setMessageEventId(String messageEventId) {
        this.messageEventId = messageEventId;
        return this;
    }

    public HandleTeamJointApi setResultType(String resultType) {
        this.resultType = resultType;
        return this;
    }

    @Override
    public String getApi() {
        return "dataTeam/updateTeamEvent";
    }
}
