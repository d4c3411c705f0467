package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Paged request for private class teachers, optionally filtered by teacher name.
 */
public class GetPrivateCourseApi implements e_2 {

    /**
     * int, so an unset limit is 0.
     */
    private int limit;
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
    public String e() {
        return "privateClass/getTeachers";
    }
}
