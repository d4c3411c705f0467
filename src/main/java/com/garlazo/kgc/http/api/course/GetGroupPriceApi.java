package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for the joint price of a course at a given head count.
 */
public class GetGroupPriceApi implements e_2 {


    private String courseId;

    /**
     * Kept as a String, so callers pass the count as text.
     */
    private String peopleNum;

    public GetGroupPriceApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public GetGroupPriceApi setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
        return this;
    }

    @Override
    public String e() {
        return "courseJoint/getJointPrice";
    }
}
