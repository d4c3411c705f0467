/*
 * Holds one search result as an id, a picture and a name. The alternate keys on header and name
 * let JSON shaped as a team or as a user fill the same three fields.
 */
package com.garlazo.kgc.http.response.team;

import com.google.gson.annotations.SerializedName;

public class SearchItemEntity {
    
    /**
     * Gson reads header from the header, teamBadge or avatar key, and the last of these in an
     * object wins; it writes the value back only under header.
     */
    @SerializedName(value = "header", alternate = {"teamBadge","avatar"})
    private String header;
    @SerializedName("id")
    private String id;
    @SerializedName(value = "name", alternate = {"teamName","nickname"})
    private String name;

    public String getHeader() {
        return header;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
