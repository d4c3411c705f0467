/*
 * Plain holder of a custom message's JSON fields, each with a getter and setter and no checks.
 * Which fields matter depends on type and cardType, as the class comment describes.
 */
package com.garlazo.kgc.other.im.modules.chat.base;

/**
 * The JSON of the app's custom IM messages: type 1 is a tips line (tipsText, content), other types a card
 * (cardType 1 tutor recommendation, 2 review prompt) showing a tutor's nickname, avatar and comma-separated labels.
 */
public class CustomMessageEntity {

    /**
     * Integer rather than int, so it stays null when unset; unboxing it while null throws a
     * NullPointerException.
     */
    private Integer type;
    private Integer cardType;
    private String tipsText;
    private String content;
    private String tutorId;
    private String nickname;
    private String avatar;
    /**
     * One string holding all labels separated by commas; splitting them is up to whoever reads it.
     */
    private String labels;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getCardType() {
        return cardType;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public String getTipsText() {
        return tipsText;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTutorId() {
        return tutorId;
    }

    public void setTutorId(String tutorId) {
        this.tutorId = tutorId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    @Override
    public String toString() {
        // Prints only type, cardType and tutorId; the text, nickname, avatar and labels are left
        // out.
        return "CustomMessageEntity{type=" + type + ", cardType=" + cardType + ", tutorId=" + tutorId + "}";
    }
}
