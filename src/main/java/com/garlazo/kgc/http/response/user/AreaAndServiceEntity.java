/*
 * Holds one record of string values that pairs an area (id and name) with a game (id, name and
 * picture), along with a name and a user id. It has only the default constructor and plain
 * accessors, so every field stays null until a setter runs or a reader fills the fields directly.
 */
package com.garlazo.kgc.http.response.user;

/**
 * No field is checked or derived here, so callers must treat each getter's result as possibly
 * null.
 */
public class AreaAndServiceEntity {
    private String areaId;
    private String areaName;
    private String gameId;
    private String gameName;
    private String gamePicture;
    private String name;
    private String userId;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGamePicture() {
        return gamePicture;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGamePicture(String gamePicture) {
        this.gamePicture = gamePicture;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
