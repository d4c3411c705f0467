package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for tutor details, keyed by the tutor user id.
 */
public class GetTutorLiveApi implements e_2 {

    private String tutorUserId;

    public GetTutorLiveApi setTutorUserId(String tutorUserId) {
        this.tutorUserId = tutorUserId;
        return this;
    }

    @Override
    public String e() {
        return "study/dataTutor/getTutorDetailsByTutorUserId";
    }
}
