/*
 * Describes a request to userIndex/getGameRole carrying one userId string, set through a setter
 * that returns this for chaining.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 查询用户游戏角色列表
 */
public class GetUserGameRoleApi implements IRequestApi {

    private String userId;

    public GetUserGameRoleApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "userIndex/getGameRole";
    }
}
