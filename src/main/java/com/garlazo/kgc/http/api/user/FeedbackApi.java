/*
 * Describes a request to appSet/feedback with contact way, content and opinion type strings plus a
 * list of files; each setter stores its value and returns this for chaining.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

import java.io.File;
import java.util.List;

/**
 *    desc   : 意见反馈
 */

public class FeedbackApi implements IRequestApi{
    private String contactWay;
    private String content;
    private List<File> file;
    private String opinionType;

    public FeedbackApi setContactWay(String contactWay) {
        this.contactWay = contactWay;
        return this;
    }

    public FeedbackApi setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * The list reference is kept as given, not copied, so later changes the caller makes to that
     * list show up in this object.
     */
    public FeedbackApi setFile(List<File> file) {
        this.file = file;
        return this;
    }

    public FeedbackApi setOpinionType(String opinionType) {
        this.opinionType = opinionType;
        return this;
    }

    @Override
    public String getApi() {
        return "appSet/feedback";
    }
}
