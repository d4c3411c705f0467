/*
 * Holds a code and name pair, read from JSON keys of the same names through @SerializedName; both
 * stay null when absent.
 */
package com.garlazo.kgc.http.response.user;

import com.google.gson.annotations.SerializedName;

public class FeedBackEntity {
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
