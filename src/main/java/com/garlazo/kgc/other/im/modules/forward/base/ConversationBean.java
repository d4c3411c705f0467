package com.garlazo.kgc.other.im.modules.forward.base;

import android.os.Parcel;
import android.os.Parcelable;

/** A conversation picked as a forward target: its id and whether it is a group (1) or one-to-one (0). */
public class ConversationBean implements Parcelable {

    private final String conversationId;
    private final int isGroup;

    public ConversationBean(String conversationId, int isGroup) {
        this.conversationId = conversationId;
        this.isGroup = isGroup;
    }

    protected ConversationBean(Parcel in) {
        conversationId = in.readString();
        isGroup = in.readInt();
    }

    public String getConversationId() {
        return conversationId;
    }

    public int getIsGroup() {
        return isGroup;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationId);
        dest.writeInt(isGroup);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConversationBean> CREATOR = new Creator<ConversationBean>() {
        @Override
        public ConversationBean createFromParcel(Parcel in) {
            return new ConversationBean(in);
        }

        @Override
        public ConversationBean[] newArray(int size) {
            return new ConversationBean[size];
        }
    };
}
