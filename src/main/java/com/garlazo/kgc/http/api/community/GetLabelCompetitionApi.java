/*
 * Describes a paged request to "cmnLabel/labelCompetitionList" scoped to one label; each setter
 * returns this, so labelId, limit and page can be set in one chain.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class GetLabelCompetitionApi implements IRequestApi {
    private String labelId;
    /**
     * Unset, limit and page are both 0, since they are primitive ints.
     */
    private int limit;
    private int page;

    @Override
    public String getApi() {
        return "cmnLabel/labelCompetitionList";
    }

    public GetLabelCompetitionApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    public GetLabelCompetitionApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetLabelCompetitionApi setPage(int page) {
        this.page = page;
        return this;
    }
}
