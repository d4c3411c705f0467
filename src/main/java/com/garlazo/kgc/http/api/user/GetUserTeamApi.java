package com.garlazo.kgc.http.api.user;

import g.m.d.o.e_2;

/**
 *    desc   : 查询用户队伍列表
 */
public class GetUserTeamApi implements e_2 {

    private String userId;

    /**
     * Returns this for chaining. The user id is stored unchecked.
     */
    public GetUserTeamApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Request path for a user's teams.
     */
    @Override
    public String e() {
        return "userIndex/getUserTeams";
    }
}
