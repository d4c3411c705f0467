/*
 * Models one system notification read from JSON, covering its content, sender, skip and display
 * fields, and it can pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor are a pair that must write and read the same fields in the same order, because a
 * Parcel carries no field names. Android calls CREATOR to rebuild an instance from a Parcel or to
 * allocate an array of them. The no-argument constructor leaves every field null for callers that
 * fill the fields afterwards.
 */
package com.garlazo.kgc.http.response.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SystemNotifyEntity implements Parcelable {
    /**
     * Every numeric field is a boxed Integer, so null means the key was absent. That is why each
     * of them needs a presence byte when parcelled.
     */
    @SerializedName("allUserPush") private Integer allUserPush;
    @SerializedName("content") private       String  content;
    @SerializedName("contentType") private   String  contentType;
    @SerializedName("createTime") private    String  createTime;
    @SerializedName("dataUserId") private    Integer dataUserId;
    @SerializedName("eventType") private     Integer eventType;
    @SerializedName("icon") private          String  icon;
    @SerializedName("id") private            String  id;
    @SerializedName("issueStatus") private   Integer issueStatus;
    @SerializedName("messageEventId") private Integer messageEventId;
    @SerializedName("readType") private      Integer readType;
    @SerializedName("sendUserAvatar") private String  sendUserAvatar;
    @SerializedName("sendUserId") private    Integer sendUserId;
    @SerializedName("sendUserName") private  String  sendUserName;
    @SerializedName("skipContent") private   String  skipContent;
    @SerializedName("skipParam") private     String  skipParam;
    @SerializedName("skipType") private      Integer skipType;
    /**
     * notShow is parcelled near the end, after skipType, rather than at its declaration position,
     * because the parcel follows its own explicit order.
     */
    @SerializedName("notShow") private       Integer notShow;
    @SerializedName("title") private         String  title;
    @SerializedName("picture") private       String  picture;
    @SerializedName("skipCode") private      String  skipCode;

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    /**
     * Declared after its setter; field order in the source does not affect reading, and the parcel
     * follows the explicit write and read order below.
     */
    @SerializedName("skipUrl") private String skipUrl;

    /** Announcements only (not parcelled): "1" picture dialog, "2" text dialog; 2 as dialogType offers "don't show again"; showButton 0 or none is a single button. */
    @SerializedName("showType") private String showType;
    @SerializedName("dialogType") private Integer dialogType;
    @SerializedName("showButton") private Integer showButton;

    /**
     * These are getters for the three announcement fields. They have no setters, so only a
     * reflective reader such as Gson can fill them.
     */
    public String getShowType() {
        return showType;
    }

    public Integer getDialogType() {
        return dialogType;
    }

    public Integer getShowButton() {
        return showButton;
    }


    public void setAllUserPush(Integer allUserPush) {
        this.allUserPush = allUserPush;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDataUserId(Integer dataUserId) {
        this.dataUserId = dataUserId;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(Integer issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setMessageEventId(Integer messageEventId) {
        this.messageEventId = messageEventId;
    }

    public void setNotShow(Integer notShow) {
        this.notShow = notShow;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setReadType(Integer readType) {
        this.readType = readType;
    }

    public void setSendUserAvatar(String sendUserAvatar) {
        this.sendUserAvatar = sendUserAvatar;
    }

    public void setSendUserId(Integer sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public void setSkipCode(String skipCode) {
        this.skipCode = skipCode;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }

    public void setSkipParam(String skipParam) {
        this.skipParam = skipParam;
    }

    public void setSkipType(Integer skipType) {
        this.skipType = skipType;
    }

    public Integer getAllUserPush() {
        return allUserPush;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getDataUserId() {
        return dataUserId;
    }

    public Integer getEventType() {
        return eventType;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public Integer getIssueStatus() {
        return issueStatus;
    }

    public Integer getMessageEventId() {
        return messageEventId;
    }

    public Integer getNotShow() {
        return notShow;
    }

    public String getPicture() {
        return picture;
    }

    public Integer getReadType() {
        return readType;
    }

    public String getSendUserAvatar() {
        return sendUserAvatar;
    }

    public Integer getSendUserId() {
        return sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getSkipCode() {
        return skipCode;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public String getSkipParam() {
        return skipParam;
    }

    public Integer getSkipType() {
        return skipType;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel instances. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the requested size
     * filled with nulls.
     */
    public static final Creator<SystemNotifyEntity> CREATOR = new Creator<SystemNotifyEntity>() {
        @Override
        public SystemNotifyEntity createFromParcel(Parcel in) {
            return new SystemNotifyEntity(in);
        }

        @Override
        public SystemNotifyEntity[] newArray(int size) {
            return new SystemNotifyEntity[size];
        }
    };

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. For each nullable number it
     * first reads a presence byte: 0 means null and nothing more is read, and any other value
     * means an int follows. For example, allUserPush = 5 was written as byte 1 then int 5, so this
     * reads 1 and then 5, while allUserPush = null was written as byte 0 alone. Strings come
     * straight from readString, which restores null itself. showType, dialogType and showButton
     * are never read, so they stay null on the rebuilt copy.
     */
    public SystemNotifyEntity(Parcel in) {
        if (in.readByte() == 0) {
            allUserPush = null;
        } else {
            allUserPush = in.readInt();
        }
        content = in.readString();
        contentType = in.readString();
        createTime = in.readString();
        if (in.readByte() == 0) {
            dataUserId = null;
        } else {
            dataUserId = in.readInt();
        }
        if (in.readByte() == 0) {
            eventType = null;
        } else {
            eventType = in.readInt();
        }
        icon = in.readString();
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readString();
        }
        if (in.readByte() == 0) {
            issueStatus = null;
        } else {
            issueStatus = in.readInt();
        }
        if (in.readByte() == 0) {
            messageEventId = null;
        } else {
            messageEventId = in.readInt();
        }
        if (in.readByte() == 0) {
            readType = null;
        } else {
            readType = in.readInt();
        }
        sendUserAvatar = in.readString();
        if (in.readByte() == 0) {
            sendUserId = null;
        } else {
            sendUserId = in.readInt();
        }
        sendUserName = in.readString();
        skipContent = in.readString();
        skipParam = in.readString();
        if (in.readByte() == 0) {
            skipType = null;
        } else {
            skipType = in.readInt();
        }
        if (in.readByte() == 0) {
            notShow = null;
        } else {
            notShow = in.readInt();
        }
        title = in.readString();
        picture = in.readString();
        skipCode = in.readString();
        skipUrl = in.readString();
    }

    /**
     * Leaves every field null, for callers that fill the fields through setters afterwards.
     */
    public SystemNotifyEntity() {

    }

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each nullable Integer as a presence byte, 0 for null and 1 otherwise, followed by the
     * int only when it is present; writing the int for a null would throw on unboxing. Strings are
     * written directly because writeString accepts null. A new field must be added here and in the
     * Parcel constructor at the same position; otherwise every later read is shifted and fields
     * come back with wrong values. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (allUserPush == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(allUserPush);
        }
        dest.writeString(content);
        dest.writeString(contentType);
        dest.writeString(createTime);
        if (dataUserId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(dataUserId);
        }
        if (eventType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(eventType);
        }
        dest.writeString(icon);
        // id gets a presence byte even though writeString could carry null on its own, and the
        // constructor expects that byte, so the two sides must change together.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(id);
        }
        if (issueStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(issueStatus);
        }
        if (messageEventId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(messageEventId);
        }
        if (readType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(readType);
        }
        dest.writeString(sendUserAvatar);
        if (sendUserId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sendUserId);
        }
        dest.writeString(sendUserName);
        dest.writeString(skipContent);
        dest.writeString(skipParam);
        if (skipType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(skipType);
        }
        if (notShow == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(notShow);
        }
        // The last four strings close the parcel, so anything written after skipUrl must also be
        // read after skipUrl in the constructor.
        dest.writeString(title);
        dest.writeString(picture);
        dest.writeString(skipCode);
        dest.writeString(skipUrl);
    }
}
