/*
 * Request for study/dataTutor/getLiveId by dataTutorUserId; the setter stores the id and returns
 * this so it chains.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetLiveIdApi implements IRequestApi {

    private String dataTutorUserId;

    public GetLiveIdApi setDataTutorUserId(String dataTutorUserId) {
        this.dataTutorUserId = dataTutorUserId;
        return this;
    }

    @Override
    public String getApi() {
        return "study/dataTutor/getLiveId";
    }
}
