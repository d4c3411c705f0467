package com.garlazo.kgc.http.api.team;

import g.m.d.o.e_2;

/**
 * desc   : 获取申请加入战队信息
 */
public class GetTeamApplyApi implements e_2 {
    /**
     * Stored as given; null or empty is not rejected.
     */
    private String messageEventId;

    public GetTeamApplyApi setMessageEventId(String messageEventId) {
        this.messageEventId = messageEventId;
        return this;
    }

    /**
     * Returns a constant path string.
     */
    @Override
    public String e() {
        return "dataTeam/getApplyTeam";
    }
}
