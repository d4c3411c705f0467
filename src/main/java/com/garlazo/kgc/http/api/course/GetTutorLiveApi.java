/*
 * Request for study/dataTutor/getTutorDetailsByTutorUserId keyed by tutorUserId, the same key
 * GetReplyListApi sends.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetTutorLiveApi implements IRequestApi {

    private String tutorUserId;

    public GetTutorLiveApi setTutorUserId(String tutorUserId) {
        this.tutorUserId = tutorUserId;
        return this;
    }

    @Override
    public String getApi() {
        return "study/dataTutor/getTutorDetailsByTutorUserId";
    }
}
