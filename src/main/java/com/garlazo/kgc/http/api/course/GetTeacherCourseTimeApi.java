/*
 * Request for privateClass/getCouses by dayId; this is a different path from smallClass/getCouses,
 * which GetSmallCourseApi uses.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetTeacherCourseTimeApi implements IRequestApi {

    private String dayId;

    public GetTeacherCourseTimeApi setDayId(String dayId) {
        this.dayId = dayId;
        return this;
    }

    @Override
    public String getApi() {
        return "privateClass/getCouses";
    }
}
