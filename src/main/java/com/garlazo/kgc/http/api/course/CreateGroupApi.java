/*
 * Request for courseJoint/createJoint carrying a courseTeacherId, a jointNum and a jointPrice.
 * jointNum is a boxed Integer, so unlike an int it stays null if never set, and the price is held
 * as a String rather than a number.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class CreateGroupApi implements IRequestApi {

    private String courseTeacherId;
    private Integer jointNum;
    private String jointPrice;

    public CreateGroupApi setCourseTeacherId(String courseTeacherId) {
        this.courseTeacherId = courseTeacherId;
        return this;
    }

    public CreateGroupApi setJointNum(Integer jointNum) {
        this.jointNum = jointNum;
        return this;
    }

    public CreateGroupApi setJointPrice(String jointPrice) {
        this.jointPrice = jointPrice;
        return this;
    }

    @Override
    public String getApi() {
        return "courseJoint/createJoint";
    }
}
