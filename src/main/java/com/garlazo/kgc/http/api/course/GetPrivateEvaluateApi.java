package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the evaluation statistics of one teacher.
 */
public class GetPrivateEvaluateApi implements e_2 {

    private String teacherId;

    public GetPrivateEvaluateApi setTeacherId(String teacherId) {
        this.teacherId = teacherId;
        return this;
    }

    @Override
    public String e() {
        return "dataEvaluate/getStatisticsByTeacherId";
    }
}
