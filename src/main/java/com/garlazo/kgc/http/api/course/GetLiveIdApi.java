package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the live id of one data tutor user.
 */
public class GetLiveIdApi implements e_2 {

    private String dataTutorUserId;

    public GetLiveIdApi setDataTutorUserId(String dataTutorUserId) {
        this.dataTutorUserId = dataTutorUserId;
        return this;
    }

    @Override
    public String e() {
        return "study/dataTutor/getLiveId";
    }
}
