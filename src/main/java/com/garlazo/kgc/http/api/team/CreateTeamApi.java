/*
 * Request object for creating a team. It carries the team's name, badge and brief, each set by a
 * chained setter that returns this so calls can be strung together. getApi returns the fixed path.
 */
package com.garlazo.kgc.http.api.team;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 创建战队
 */
public final class CreateTeamApi implements IRequestApi {
    private String brief;

    private String teamBadge;

    private String teamName;

    public CreateTeamApi setBrief(String brief) {
        this.brief = brief;
        return this;
    }

    public CreateTeamApi setTeamBadge(String teamBadge) {
        this.teamBadge = teamBadge;
        return this;
    }

    public CreateTeamApi setTeamName(String teamName) {
        this.teamName = teamName;
        return this;
    }

    @Override
    public String getApi() {
        return "dataTeam/createMyTeam";
    }
}
