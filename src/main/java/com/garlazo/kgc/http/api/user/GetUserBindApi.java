/*
 * Describes a request to competitionGame/getAreaUser with one gameId string, set through a setter
 * that returns this for chaining.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获得用户绑定的角色
 */
public class GetUserBindApi implements IRequestApi {

    private String gameId;

    public GetUserBindApi setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    @Override
    public String getApi() {
        return "competitionGame/getAreaUser";
    }
}
