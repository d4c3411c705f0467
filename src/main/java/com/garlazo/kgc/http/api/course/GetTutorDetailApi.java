/*
 * Request for study/dataTutor/selectById; its only parameter is a plain id, set through a
 * chainable setter.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetTutorDetailApi implements IRequestApi {

    private String id;

    public GetTutorDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "study/dataTutor/selectById";
    }
}
