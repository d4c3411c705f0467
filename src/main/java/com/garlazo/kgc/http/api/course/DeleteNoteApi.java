/*
 * Request for notes/deleteNote keyed by one noteId, set through a chainable setter before sending.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class DeleteNoteApi implements IRequestApi {

    private String noteId;

    public DeleteNoteApi setNoteId(String noteId) {
        this.noteId = noteId;
        return this;
    }


    @Override
    public String getApi() {
        return "notes/deleteNote";
    }
}
