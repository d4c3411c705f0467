package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for one data tutor, looked up by id.
 */
public class GetTutorDetailApi implements e_2 {

    private String id;

    public GetTutorDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String e() {
        return "study/dataTutor/selectById";
    }
}
