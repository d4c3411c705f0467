/*
 * Request object that searches users by the searchValue set through its chained setter. getApi
 * returns the fixed path.
 */
package com.garlazo.kgc.http.api.team;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 搜索用户
 */
public class SearchUserApi implements IRequestApi {
    private String searchValue;

    public SearchUserApi setSearchValue(String searchValue) {
        this.searchValue = searchValue;
        return this;
    }

    @Override
    public String getApi() {
        return "user/searchUser";
    }
}
