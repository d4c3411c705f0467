package com.garlazo.kgc.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 热门搜索词: one hot search word; tapping it searches for it. The search screens read the word
 * as content, name or keyword; the last two are accessors on the same field.
 *
 * Written from its callers (SearchView, SearchHotAdapter, HomeSearchActivity,
 * HomeActivitySearchActivity, HomeStudentSearchActivity, SearchHotListCallback).
 */
public class SearchHotData {

    @SerializedName(value = "content", alternate = {"name", "keyword"})
    private String content;

    public String getContent() {
        return content;
    }

    public String getName() {
        return content;
    }

    public String getKeyword() {
        return content;
    }
}
