package com.garlazo.kgc.http.api.competition;

import g.m.d.o.e_2;

/**
 * Request for competition chat information. It takes a relevance id rather than a competition id.
 */
public class GetCompetitionChatApi implements e_2 {


    private String relevanceId;

    public GetCompetitionChatApi setRelevanceId(String relevanceId) {
        this.relevanceId = relevanceId;
        return this;
    }

    @Override
    public String e() {
        return "competition/getCompetitionTim";
    }
}
