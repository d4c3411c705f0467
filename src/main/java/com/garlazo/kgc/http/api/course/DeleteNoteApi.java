package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request that deletes a note by its id.
 */
public class DeleteNoteApi implements e_2 {

    private String noteId;

    public DeleteNoteApi setNoteId(String noteId) {
        this.noteId = noteId;
        return this;
    }


    @Override
    public String e() {
        return "notes/deleteNote";
    }
}
