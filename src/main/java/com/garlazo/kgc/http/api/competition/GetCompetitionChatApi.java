/*
 * Request for competition/getCompetitionTim keyed by relevanceId rather than a competition id, set
 * through one chainable setter before sending.
 */
package com.garlazo.kgc.http.api.competition;

import com.hjq.http.config.IRequestApi;

public class GetCompetitionChatApi implements IRequestApi {


    private String relevanceId;

    public GetCompetitionChatApi setRelevanceId(String relevanceId) {
        this.relevanceId = relevanceId;
        return this;
    }

    @Override
    public String getApi() {
        return "competition/getCompetitionTim";
    }
}
