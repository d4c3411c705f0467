/*
 * Request object for a captain inviting a user into a team. It carries teamId and userId, set by
 * chained setters, and getApi returns the fixed invite path.
 */
package com.garlazo.kgc.http.api.team;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 队长邀请加入战队
 */
public class CaptainInviteJointApi implements IRequestApi {
    private String teamId;

    private String userId;

    public CaptainInviteJointApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    public CaptainInviteJointApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "dataTeam/inviteAddTeam";
    }
}
