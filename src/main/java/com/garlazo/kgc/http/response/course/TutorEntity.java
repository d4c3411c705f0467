/*
 * Carries one tutor's profile and lets it be passed between Android components as a Parcel.
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two methods form one contract. The label
 * list travels through UserLabelEntity.CREATOR, and the nullable studentNum goes with a one-byte
 * presence marker. The only constructor takes a Parcel; other values are set through the setters.
 */
package com.garlazo.kgc.http.response.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.garlazo.kgc.http.response.community.UserLabelEntity;

import java.util.List;

public class TutorEntity implements Parcelable {

    private int searchLabelId;
    private int onlineStatus;
    private int displayLevel;
    private String brief;
    private String cover;
    private String createTime;
    private List<UserLabelEntity> dataLabelList;
    private String dataUserId;
    private String dataUserNickname;
    private String dataUserPhone;
    private String tutorUserId;
    private String dataUserRealName;
    private String gameId;
    private String gameName;
    private String gamePicture;
    private String id;
    private String presentation;
    private String price;
    /**
     * Integer, not int, so it can hold null; writeToParcel and the Parcel constructor carry that
     * null with an extra flag byte.
     */
    private Integer studentNum;
    private String sysUserId;
    private String sysUserName;
    private String tutorId;

    public String getTutorUserId() {return tutorUserId;}

    public void setBrief(String brief) {this.brief = brief;}

    public void setCover(String cover) {this.cover = cover;}

    public void setCreateTime(String createTime) {this.createTime = createTime;}

    public void setDataLabelList(List<UserLabelEntity> dataLabelList) {this.dataLabelList = dataLabelList;}

    public void setDataUserId(String dataUserId) {this.dataUserId = dataUserId;}

    public void setDataUserNickname(String dataUserNickname) {this.dataUserNickname = dataUserNickname;}

    public void setDataUserPhone(String dataUserPhone) {this.dataUserPhone = dataUserPhone;}

    public void setDataUserRealName(String dataUserRealName) {this.dataUserRealName = dataUserRealName;}

    public void setDisplayLevel(int displayLevel) {this.displayLevel = displayLevel;}

    public void setGameId(String gameId) {this.gameId = gameId;}

    public void setGameName(String gameName) {this.gameName = gameName;}

    public void setGamePicture(String gamePicture) {this.gamePicture = gamePicture;}

    public void setId(String id) {this.id = id;}

    public void setOnlineStatus(int onlineStatus) {this.onlineStatus = onlineStatus;}

    public void setPresentation(String presentation) {this.presentation = presentation;}

    public void setPrice(String price) {this.price = price;}

    public void setSearchLabelId(int searchLabelId) {this.searchLabelId = searchLabelId;}

    public void setStudentNum(Integer studentNum) {this.studentNum = studentNum;}

    public void setSysUserId(String sysUserId) {this.sysUserId = sysUserId;}

    public void setSysUserName(String sysUserName) {this.sysUserName = sysUserName;}

    public String getBrief() {return brief;}

    public void setTutorId(String tutorId) {this.tutorId = tutorId;}

    public String getCover() {return cover;}

    public void setTutorUserId(String tutorUserId) {this.tutorUserId = tutorUserId;}

    public String getCreateTime() {return createTime;}

    public List<UserLabelEntity> getDataLabelList() {return dataLabelList;}

    public String getDataUserId() {return dataUserId;}

    public String getDataUserNickname() {return dataUserNickname;}

    public String getDataUserPhone() {return dataUserPhone;}

    public String getDataUserRealName() {return dataUserRealName;}

    public int getDisplayLevel() {return displayLevel;}

    public String getGameId() {return gameId;}

    public String getGameName() {return gameName;}

    public String getGamePicture() {return gamePicture;}

    public String getId() {return id;}

    public int getOnlineStatus() {return onlineStatus;}

    public String getPresentation() {return presentation;}

    public String getPrice() {return price;}

    public int getSearchLabelId() {return searchLabelId;}

    public Integer getStudentNum() {return studentNum;}

    public String getSysUserId() {return sysUserId;}

    public String getSysUserName() {return sysUserName;}

    public String getTutorId() {return tutorId;}

    /**
     * Reads fields in exactly the order writeToParcel writes them, because each readString or
     * readInt consumes the next value; reading a field out of turn or skipping one shifts every
     * later field and fills it with the wrong data. Adding a field means adding it at the same
     * position in both methods.
     */
    public TutorEntity(Parcel in) {
        brief = in.readString();
        cover = in.readString();
        createTime = in.readString();
        dataUserId = in.readString();
        dataUserNickname = in.readString();
        dataUserPhone = in.readString();
        dataUserRealName = in.readString();
        displayLevel = in.readInt();
        gameId = in.readString();
        gameName = in.readString();
        gamePicture = in.readString();
        id = in.readString();
        onlineStatus = in.readInt();
        presentation = in.readString();
        price = in.readString();
        searchLabelId = in.readInt();
        // Flag byte written by writeToParcel: 0 means studentNum was null and no int follows, and
        // any other value means an int follows. For example, studentNum 12 is written as byte 1
        // then int 12 and read back as 12, while null is written as byte 0 alone.
        if (in.readByte() == 0) {
            studentNum = null;
        } else {
            studentNum = in.readInt();
        }
        sysUserId = in.readString();
        sysUserName = in.readString();
        // Needs UserLabelEntity.CREATOR to rebuild each element; a null list written by
        // writeTypedList comes back as null here, not as an empty list.
        dataLabelList = in.createTypedArrayList(UserLabelEntity.CREATOR);
        tutorUserId = in.readString();
        tutorId = in.readString();
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel; newArray returns an
     * array of the requested size whose slots are all null.
     */
    public static final Creator<TutorEntity> CREATOR = new Creator<TutorEntity>() {
        @Override
        public TutorEntity createFromParcel(Parcel in) {
            return new TutorEntity(in);
        }

        @Override
        public TutorEntity[] newArray(int size) {
            return new TutorEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 means the flattened form holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. flags is not used, and
     * liveId is not written, so an instance rebuilt from the Parcel has a null liveId.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brief);
        dest.writeString(cover);
        dest.writeString(createTime);
        dest.writeString(dataUserId);
        dest.writeString(dataUserNickname);
        dest.writeString(dataUserPhone);
        dest.writeString(dataUserRealName);
        dest.writeInt(displayLevel);
        dest.writeString(gameId);
        dest.writeString(gameName);
        dest.writeString(gamePicture);
        dest.writeString(id);
        dest.writeInt(onlineStatus);
        dest.writeString(presentation);
        dest.writeString(price);
        dest.writeInt(searchLabelId);
        if (studentNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(studentNum);
        }
        dest.writeString(sysUserId);
        dest.writeString(sysUserName);
        // writeTypedList calls each element's writeToParcel, so every UserLabelEntity must write a
        // layout its own CREATOR can read back.
        dest.writeTypedList(dataLabelList);
        dest.writeString(tutorUserId);
        dest.writeString(tutorId);
    }

    // Keys read by NotifyRouter from a notification's params or the live info answer.
    private String liveId;

    public String getLiveId() {
        return liveId;
    }
}
