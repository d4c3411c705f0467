/*
 * Request for notes/addNote that carries the note text and the courseTeacherId it is filed under;
 * both setters return this and can be chained in either order.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class AddNoteApi implements IRequestApi {

    private String courseTeacherId,note;

    public AddNoteApi setCourseTeacherId(String courseTeacherId) {
        this.courseTeacherId = courseTeacherId;
        return this;
    }

    public AddNoteApi setNote(String note) {
        this.note = note;
        return this;
    }

    @Override
    public String getApi() {
        return "notes/addNote";
    }
}
