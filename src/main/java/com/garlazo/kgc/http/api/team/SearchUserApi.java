package com.garlazo.kgc.http.api.team;

import g.m.d.o.e_2;

/**
 * desc   : 搜索用户
 */
public class SearchUserApi implements e_2 {
    /**
     * Stored as given; empty text is not rejected.
     */
    private String searchValue;

    public SearchUserApi setSearchValue(String searchValue) {
        this.searchValue = searchValue;
        return this;
    }

    /**
     * The path lies under user, not dataTeam.
     */
    @Override
    public String e() {
        return "user/searchUser";
    }
}
