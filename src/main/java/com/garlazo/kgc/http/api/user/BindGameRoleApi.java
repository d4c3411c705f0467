/*
 * Describes a request to competitionGame/addOrUpdateAreaUser with areaId and name strings; both
 * setters return this, so the calls can be chained in any order.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 绑定游戏角色
 */
public class BindGameRoleApi implements IRequestApi {

    private String areaId;
    private String name;

    public BindGameRoleApi setAreaId(String areaId) {
        this.areaId = areaId;
        return this;
    }

    public BindGameRoleApi setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public String getApi() {
        return "competitionGame/addOrUpdateAreaUser";
    }
}
