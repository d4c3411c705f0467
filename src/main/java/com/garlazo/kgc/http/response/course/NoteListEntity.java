/*
 * Holds one user note as seven String fields with plain getters and setters; every field reads
 * null until set, and nothing is parsed or validated.
 */
package com.garlazo.kgc.http.response.course;

/**
 * 用户笔记列表
 */
public class NoteListEntity {

    private String chapterName;
    private String chapterTeacherId;
    private String courseName;
    /**
     * Kept as text with no date parsing, so any formatting or ordering by time is up to the
     * caller.
     */
    private String createTime;
    private String dataUserId;
    private String id;
    /**
     * Stored as given, with no check on its length or content.
     */
    private String noteContent;

    public String getChapterName() { return chapterName;}

    public String getChapterTeacherId() { return chapterTeacherId;}

    public String getCourseName() { return courseName;}

    public String getCreateTime() { return createTime;}

    public String getDataUserId() { return dataUserId;}

    public String getId() { return id;}

    public String getNoteContent() { return noteContent;}

    public void setChapterName(String chapterName) { this.chapterName = chapterName;}

    public void setChapterTeacherId(String chapterTeacherId) { this.chapterTeacherId = chapterTeacherId;}

    public void setCourseName(String courseName) { this.courseName = courseName;}

    public void setCreateTime(String createTime) { this.createTime = createTime;}

    public void setDataUserId(String dataUserId) { this.dataUserId = dataUserId;}

    public void setId(String id) { this.id = id;}

    public void setNoteContent(String noteContent) { this.noteContent = noteContent;}
}
