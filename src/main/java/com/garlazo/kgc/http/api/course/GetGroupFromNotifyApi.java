/*
 * Like the courseJoint/getJointDetails request, but keyed by messageEventId instead of
 * courseJointId; the single setter returns this for chaining.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetGroupFromNotifyApi implements IRequestApi {


    private String messageEventId;

    public GetGroupFromNotifyApi setMessageEventId(String messageEventId) {
        this.messageEventId = messageEventId;
        return this;
    }

    @Override
    public String getApi() {
        return "courseJoint/getJointDetailsFromNotify";
    }
}
