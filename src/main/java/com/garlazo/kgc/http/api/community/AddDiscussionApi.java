/*
 * Posts content into a discussion, optionally with a file. discussId picks the discussion, content
 * and uploadFile carry the text and attachment, and replyId and type go with them.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public class AddDiscussionApi implements IRequestApi {
    /**
     * Holds a File reference, not the file's bytes, so the file must still exist on disk when the
     * request is actually sent.
     */
    private File uploadFile;
    private String content;

    private String discussId;
    private String replyId;

    /**
     * Boxed Integer, so leaving it unset gives null rather than 0.
     */
    private Integer type;

    public AddDiscussionApi setContent(String content) {
        this.content = content;
        return this;
    }

    public AddDiscussionApi setDiscussId(String discussId) {
        this.discussId = discussId;
        return this;
    }

    public AddDiscussionApi setReplyId(String replyId) {
        this.replyId = replyId;
        return this;
    }

    public AddDiscussionApi setType(Integer type) {
        this.type = type;
        return this;
    }

    public AddDiscussionApi setUploadFile(File uploadFile) {
        this.uploadFile = uploadFile;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnDiscussContent/add";
    }
}
