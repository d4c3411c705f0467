package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request that increments the watch count of a video package.
 */
public class AddWatchNumApi implements e_2 {

    private String videoPackageId;

    public AddWatchNumApi setVideoPackageId(String videoPackageId) {
        this.videoPackageId = videoPackageId;
        return this;
    }

    @Override
    public String e() {
        return "study/videoPackage/addWatchNum";
    }
}
