/*
 * Request for study/dataTutor/getHistoryClass keyed by tutorUserId; the single setter stores the
 * id and returns this.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetReplyListApi implements IRequestApi {

    private String tutorUserId;

    public GetReplyListApi setTutorUserId(String tutorUserId) {
        this.tutorUserId = tutorUserId;
        return this;
    }

    @Override
    public String getApi() {
        return "study/dataTutor/getHistoryClass";
    }
}
