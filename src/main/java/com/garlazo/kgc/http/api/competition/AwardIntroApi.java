/*
 * Request for competition/getAward that carries one competition id, set through a chainable setter
 * and sent as a parameter.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public final class AwardIntroApi implements IRequestApi {

    private String competitionId;

    public AwardIntroApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/getAward";
    }
}
