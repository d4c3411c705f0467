package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Unpaged request; it shares its path with GetMoreThemeCourseApi, which also sends limit and page.
 */
public class GetThemeCourseApi implements e_2 {

    private String display;

    public GetThemeCourseApi setDisplay(String display) {
        this.display = display;
        return this;
    }

    @Override
    public String e() {
        return "smallClass/getThemeCousesList";
    }
}
