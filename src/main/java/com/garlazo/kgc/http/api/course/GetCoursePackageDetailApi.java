/*
 * Request for study/videoPackage/selectById keyed by one videoPackageId, the same id field the
 * addWatchNum request under study/videoPackage sends.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class GetCoursePackageDetailApi implements IRequestApi {

    private String videoPackageId;

    public GetCoursePackageDetailApi setVideoPackageId(String videoPackageId) {
        this.videoPackageId = videoPackageId;
        return this;
    }

    @Override
    public String getApi() {
        return "study/videoPackage/selectById";
    }
}
