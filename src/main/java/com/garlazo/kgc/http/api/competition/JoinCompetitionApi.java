/*
 * Request for competition/jointCompetition that bundles six String fields: the competition and
 * team ids, userIds, alternateUserIds, payPrice and payType. All six are Strings, so the price
 * travels as text and any field never set stays null. The setters each return this and may be
 * chained in any order before the request is sent.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public class JoinCompetitionApi implements IRequestApi {

    private String alternateUserIds,competitionId,payPrice,payType,teamId,userIds;

    public JoinCompetitionApi setAlternateUserIds(String alternateUserIds) {
        this.alternateUserIds = alternateUserIds;
        return this;
    }

    public JoinCompetitionApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    public JoinCompetitionApi setPayPrice(String payPrice) {
        this.payPrice = payPrice;
        return this;
    }

    public JoinCompetitionApi setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    public JoinCompetitionApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    public JoinCompetitionApi setUserIds(String userIds) {
        this.userIds = userIds;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/jointCompetition";
    }
}
