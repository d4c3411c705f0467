/*
 * Request for study/videoPackage/addWatchNum keyed by one videoPackageId, set through a setter
 * that returns this for chaining.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class AddWatchNumApi implements IRequestApi {

    private String videoPackageId;

    public AddWatchNumApi setVideoPackageId(String videoPackageId) {
        this.videoPackageId = videoPackageId;
        return this;
    }

    @Override
    public String getApi() {
        return "study/videoPackage/addWatchNum";
    }
}
