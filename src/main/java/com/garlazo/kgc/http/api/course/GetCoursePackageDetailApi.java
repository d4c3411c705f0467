package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for a video package's details, keyed by package id.
 */
public class GetCoursePackageDetailApi implements e_2 {

    private String videoPackageId;

    public GetCoursePackageDetailApi setVideoPackageId(String videoPackageId) {
        this.videoPackageId = videoPackageId;
        return this;
    }

    @Override
    public String e() {
        return "study/videoPackage/selectById";
    }
}
