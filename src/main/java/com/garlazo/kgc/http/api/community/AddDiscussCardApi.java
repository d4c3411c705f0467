/*
 * Adds a card to a discussion. discussId picks the discussion, cardType and cardTypeId describe
 * the card, and replyId is sent with them.
 */
package com.garlazo.kgc.http.api.community;

import com.hjq.http.config.IRequestApi;

public class AddDiscussCardApi implements IRequestApi {

    private String discussId;
    /**
     * Held as a String rather than an int, so whatever text the caller sets is passed through
     * unchanged.
     */
    private String cardType;
    private String cardTypeId;
    private String replyId;

    public AddDiscussCardApi setCardType(String cardType) {
        this.cardType = cardType;
        return this;
    }

    public AddDiscussCardApi setCardTypeId(String cardTypeId) {
        this.cardTypeId = cardTypeId;
        return this;
    }

    public AddDiscussCardApi setDiscussId(String discussId) {
        this.discussId = discussId;
        return this;
    }

    public AddDiscussCardApi setReplyId(String replyId) {
        this.replyId = replyId;
        return this;
    }

    @Override
    public String getApi() {
        return "cmnDiscussContent/addCard";
    }
}
