/*
 * Request for smallClass/getTeacherCousesMes by courseTeacherId; an unset id stays null, and the
 * setter returns this for chaining.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetTeacherCourseMsgApi implements IRequestApi {

    private String courseTeacherId;

    public GetTeacherCourseMsgApi setCourseTeacherId(String courseTeacherId) {
        this.courseTeacherId = courseTeacherId;
        return this;
    }

    @Override
    public String getApi() {
        return "smallClass/getTeacherCousesMes";
    }
}
