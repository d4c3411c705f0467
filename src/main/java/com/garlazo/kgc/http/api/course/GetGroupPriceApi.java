/*
 * Request for courseJoint/getJointPrice with a course id and a people count.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetGroupPriceApi implements IRequestApi {


    private String courseId;

    /**
     * Kept as a String, so a count such as 3 is passed as "3" and no numeric range is checked
     * here.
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
    public String getApi() {
        return "courseJoint/getJointPrice";
    }
}
