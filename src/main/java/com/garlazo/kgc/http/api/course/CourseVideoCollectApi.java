/*
 * Request for dataVideoLike/add with one course id, the counterpart of the delete request that
 * sends the same courseId field.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

/**
 *     - 视频收藏
 */
public class CourseVideoCollectApi implements IRequestApi {

    private String courseId;

    public CourseVideoCollectApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    @Override
    public String getApi() {

        return "dataVideoLike/add";
    }
}
