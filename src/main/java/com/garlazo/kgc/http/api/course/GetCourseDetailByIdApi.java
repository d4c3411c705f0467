/*
 * Request for dataGameCharacterCourse/getCourseById keyed by one courseId; it shares its path
 * prefix with the paged character course list request.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

/**
 *
 *  - 获取课程详细信息
 */
public class GetCourseDetailByIdApi implements IRequestApi {

    private String courseId;

    public GetCourseDetailByIdApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    @Override
    public String getApi() {
        return "dataGameCharacterCourse/getCourseById";
    }
}
