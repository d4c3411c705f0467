/*
 * Request for courseTeacher/getPlayUrl keyed by courseTeacherId; setCourseTeacherId overwrites any
 * earlier id and returns this.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class RefreshVideoUrlApi implements IRequestApi {

    private String courseTeacherId; //课程id

    public RefreshVideoUrlApi setCourseTeacherId(String courseTeacherId) {
        this.courseTeacherId = courseTeacherId;
        return this;
    }

    @Override
    public String getApi() {
        return "courseTeacher/getPlayUrl";
    }
}
