/*
 * Holds one purchased-tutor record as parsed from JSON with Gson. Every field carries an
 * @SerializedName equal to its own name. Numeric fields are boxed Integers, so keys missing from
 * the payload stay null rather than 0. The class only stores and returns values; no field is
 * checked or derived from another.
 */
package com.garlazo.kgc.http.response.course;

import com.google.gson.annotations.SerializedName;

/**
 * 我购买的导师
 */

public class TutorCourseEntity {

    /**
     * The annotations pin each JSON key explicitly, so renaming a Java field leaves the key it is
     * read from unchanged; change the annotation value only if the JSON key itself changes.
     */
    @SerializedName("buyHour")
    private Integer buyHour;
    @SerializedName("consumeId")
    private String consumeId;
    @SerializedName("consumeType")
    private Integer consumeType;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("gameName")
    private String gameName;
    @SerializedName("id")
    private String id;
    /**
     * Kept as an Integer like buyHour; unboxing either one into an int throws a
     * NullPointerException when the response omitted the key.
     */
    @SerializedName("residueMinute")
    private Integer residueMinute;
    /**
     * status and consumeType are raw codes from the response; this class gives them no named
     * constants and no range check.
     */
    @SerializedName("status")
    private Integer status;
    @SerializedName("tutorBrief")
    private String tutorBrief;
    @SerializedName("tutorCover")
    private String tutorCover;
    @SerializedName("tutorId")
    private String tutorId;
    @SerializedName("tutorNickname")
    private String tutorNickname;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userNickname")
    private String userNickname;

    /**
     * Getters and setters only read and write the fields; none copies, trims or validates the
     * value.
     */
    public String getUserId() {return userId;}

    public String getUserNickname() {return userNickname;}

    public Integer getBuyHour() {
        return buyHour;
    }

    public String getConsumeId() {
        return consumeId;
    }

    public Integer getConsumeType() {
        return consumeType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGameName() {
        return gameName;
    }

    public String getId() {
        return id;
    }

    public Integer getResidueMinute() {
        return residueMinute;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTutorBrief() {
        return tutorBrief;
    }

    public String getTutorCover() {
        return tutorCover;
    }

    public String getTutorId() {
        return tutorId;
    }

    public String getTutorNickname() {
        return tutorNickname;
    }

    public void setBuyHour(Integer buyHour) {
        this.buyHour = buyHour;
    }

    public void setConsumeId(String consumeId) {
        this.consumeId = consumeId;
    }

    public void setConsumeType(Integer consumeType) {
        this.consumeType = consumeType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResidueMinute(Integer residueMinute) {
        this.residueMinute = residueMinute;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTutorBrief(String tutorBrief) {
        this.tutorBrief = tutorBrief;
    }

    public void setTutorCover(String tutorCover) {
        this.tutorCover = tutorCover;
    }

    public void setTutorId(String tutorId) {
        this.tutorId = tutorId;
    }

    public void setTutorNickname(String tutorNickname) {
        this.tutorNickname = tutorNickname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }
}
