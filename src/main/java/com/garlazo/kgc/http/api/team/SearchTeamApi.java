/*
 * Request object that searches teams by the searchValue set through its chained setter. getApi
 * returns the fixed path.
 */
package com.garlazo.kgc.http.api.team;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 搜索战队
 */
public class SearchTeamApi implements IRequestApi {
    private String searchValue;

    public SearchTeamApi setSearchValue(String searchValue) {
        this.searchValue = searchValue;
        return this;
    }

    @Override
    public String getApi() {
        return "dataTeam/searchTeam";
    }
}
