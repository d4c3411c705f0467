/*
 * Request for dataVideoLike/delete carrying one course id; it pairs with the dataVideoLike/add
 * request, which sends the same courseId field.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

/**
 *     - 视频取消收藏
 */
public class CourseVideoCancelCollectApi implements IRequestApi {

    private String courseId;

    public CourseVideoCancelCollectApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    @Override
    public String getApi() {

        return "dataVideoLike/delete";
    }
}
