/*
 * Paged request for dataGameCharacterCourse/list carrying gameCharacterId and title alongside
 * limit and page. limit and page are ints, so a caller that skips setPage or setLimit leaves that
 * value at 0, whereas a skipped gameCharacterId or title stays null; each setter returns this.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

/**
 *
 *  - 获取角色课程信息
 */
public class GetCharacterCourseApi implements IRequestApi {

    private int limit,page;
    private String gameCharacterId,title;

    public GetCharacterCourseApi setGameCharacterId(String gameCharacterId) {
        this.gameCharacterId = gameCharacterId;
        return this;
    }

    public GetCharacterCourseApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetCharacterCourseApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetCharacterCourseApi setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public String getApi() {
        return "dataGameCharacterCourse/list";
    }
}
