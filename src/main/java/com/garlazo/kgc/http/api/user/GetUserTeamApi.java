/*
 * Describes a request to userIndex/getUserTeams carrying one userId string, set through a setter
 * that returns this for chaining.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 查询用户队伍列表
 */
public class GetUserTeamApi implements IRequestApi {

    private String userId;

    public GetUserTeamApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "userIndex/getUserTeams";
    }
}
