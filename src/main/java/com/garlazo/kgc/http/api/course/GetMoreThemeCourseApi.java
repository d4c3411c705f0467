/*
 * Paged request for smallClass/getThemeCousesList, the same path GetThemeCourseApi uses, adding
 * limit and page to the display filter.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetMoreThemeCourseApi implements IRequestApi {

    private String display; //显示非小类
    /**
     * Unset int fields stay 0, so a request built without setLimit or setPage carries 0 for both.
     */
    private int limit; //一页数据多少条
    private int page; //当前在哪一页

    public GetMoreThemeCourseApi setDisplay(String display) {
        this.display = display;
        return this;
    }

    public GetMoreThemeCourseApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetMoreThemeCourseApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "smallClass/getThemeCousesList";
    }
}
