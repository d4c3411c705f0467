/*
 * Request object that removes a user from a team. It carries teamId and userId, set by chained
 * setters, and getApi returns the fixed kick-out path.
 */
package com.garlazo.kgc.http.api.team;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 队员操作（踢出队员）
 */
public final class MemberOperateApi implements IRequestApi {
    private String teamId, userId;

    public MemberOperateApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    public MemberOperateApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "dataTeam/kickOutUser";
    }
}
