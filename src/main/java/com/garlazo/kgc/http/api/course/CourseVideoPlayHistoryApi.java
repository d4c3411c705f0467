/*
 * Request for dataVideoHistory/add carrying a course id and a user id; both setters return this,
 * and either id left unset stays null when sent.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

/**
 *     - 视频播放历史记录
 */
public class CourseVideoPlayHistoryApi implements IRequestApi {

    private String courseId,userId;

    public CourseVideoPlayHistoryApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public CourseVideoPlayHistoryApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {

        return "dataVideoHistory/add";
    }
}
