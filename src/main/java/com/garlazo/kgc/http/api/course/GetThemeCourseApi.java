/*
 * Unpaged request for smallClass/getThemeCousesList with only the display filter;
 * GetMoreThemeCourseApi adds limit and page.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetThemeCourseApi implements IRequestApi {

    private String display;

    public GetThemeCourseApi setDisplay(String display) {
        this.display = display;
        return this;
    }

    @Override
    public String getApi() {
        return "smallClass/getThemeCousesList";
    }
}
