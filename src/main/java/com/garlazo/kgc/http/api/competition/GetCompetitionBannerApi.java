/*
 * Request for competition/getCompetitionBanner carrying one competition id; the setter returns
 * this so it can be chained into the request call.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public class GetCompetitionBannerApi implements IRequestApi {

    private String competitionId;

    public GetCompetitionBannerApi setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/getCompetitionBanner";
    }
}
