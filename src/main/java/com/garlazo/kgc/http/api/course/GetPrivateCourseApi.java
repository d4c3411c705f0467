/*
 * Paged request for privateClass/getTeachers with a teacherName filter; the setters return this
 * and can be called in any order.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetPrivateCourseApi implements IRequestApi {

    private int limit;
    /**
     * Unlike limit and page, which default to 0, this stays null when it is not set.
     */
    private String teacherName;
    private int page;

    public GetPrivateCourseApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetPrivateCourseApi setTeacherName(String teacherName) {
        this.teacherName = teacherName;
        return this;
    }

    public GetPrivateCourseApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "privateClass/getTeachers";
    }
}
