package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the history classes of one tutor user.
 */
public class GetReplyListApi implements e_2 {

    private String tutorUserId;

    public GetReplyListApi setTutorUserId(String tutorUserId) {
        this.tutorUserId = tutorUserId;
        return this;
    }

    @Override
    public String e() {
        return "study/dataTutor/getHistoryClass";
    }
}
