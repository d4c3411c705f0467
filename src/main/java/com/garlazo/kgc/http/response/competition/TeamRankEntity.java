/*
 * Carries one team's ranking row, mapped by Gson from the keys score, teamBadge and teamName,
 * which match the field names, so renaming a field keeps the JSON key. score is a boxed Integer
 * and stays null when the key is absent.
 */
package com.garlazo.kgc.http.response.competition;

import com.google.gson.annotations.SerializedName;

public class TeamRankEntity {
    @SerializedName("score")
    private Integer score;
    @SerializedName("teamBadge")
    private String teamBadge;
    @SerializedName("teamName")
    private String teamName;

    public Integer getScore() {
        return score;
    }

    public String getTeamBadge() {
        return teamBadge;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setTeamBadge(String teamBadge) {
        this.teamBadge = teamBadge;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}
