/*
 * Request for dataGameCharacter/list carrying a role id, a site id and a name. Each value is set
 * through a setter that returns this, and any value left unset stays null.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetGameCharacterApi implements IRequestApi {
    private String gameRoleId; //游戏角色id

    private String gameSiteId; //游戏位置id

    private String name; //角色名


    public GetGameCharacterApi setGameRoleId(String gameRoleId) {
        this.gameRoleId = gameRoleId;
        return this;
    }

    public GetGameCharacterApi setGameSiteId(String gameSiteId) {
        this.gameSiteId = gameSiteId;
        return this;
    }

    public GetGameCharacterApi setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * The path is fixed, so it does not change with the filter values.
     */
    @Override
    public String getApi() {
        return "dataGameCharacter/list";
    }
}
