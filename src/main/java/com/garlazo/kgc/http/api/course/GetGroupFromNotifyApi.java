package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Fetches the same joint details as GetGroupDetailApi, but keyed by a message event id.
 */
public class GetGroupFromNotifyApi implements e_2 {


    private String messageEventId;

    public GetGroupFromNotifyApi setMessageEventId(String messageEventId) {
        this.messageEventId = messageEventId;
        return this;
    }

    @Override
    public String e() {
        return "courseJoint/getJointDetailsFromNotify";
    }
}
