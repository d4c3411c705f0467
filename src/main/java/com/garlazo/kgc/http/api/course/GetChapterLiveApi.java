package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request for live details of a chapter, keyed by chapter id.
 */
public class GetChapterLiveApi implements e_2 {

    private String chapterId;

    public GetChapterLiveApi setChapterId(String chapterId) {
        this.chapterId = chapterId;
        return this;
    }


    @Override
    public String e() {
        return "smallClass/getLiveDetails";
    }
}
