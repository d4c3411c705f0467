/*
 * Carries one chapter of a themed course, filled by Gson through the JSON keys in @SerializedName
 * and able to pass through an Android Parcel. writeToParcel and the Parcel constructor must walk
 * the fields in the same order, since a Parcel holds no names. Each nullable Integer is stored as
 * a presence byte plus an optional int. The parcel order differs from the declaration order,
 * because videoUrl comes after startTime.
 */
package com.garlazo.kgc.http.response.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ThemeChapterEntity implements Parcelable {

    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "courseTeacherId")
    private String courseTeacherId;
    @SerializedName(value = "chapterId")
    private String chapterId;
    @SerializedName(value = "chapterName")
    private String chapterName;
    @SerializedName(value = "brief")
    private String brief;
    @SerializedName(value = "presentation")
    private String presentation;
    @SerializedName(value = "videoUrl")
    private String videoUrl;
    /**
     * Boxed, so null means the value was never supplied, which the parcel preserves through its
     * flag byte.
     */
    @SerializedName(value = "watchFlag")
    private Integer watchFlag;
    @SerializedName(value = "startDate")
    private String startDate;
    @SerializedName(value = "startTime")
    private String startTime;
    /**
     * Boxed for the same reason as watchFlag, so an absent status is not mistaken for 0.
     */
    @SerializedName(value = "status")
    private Integer status;
    @SerializedName(value = "issueStatus")
    private Integer issueStatus;

    /**
     * Mirrors writeToParcel exactly: six strings, the watchFlag flag, startDate, startTime,
     * videoUrl, then the status and issueStatus flags.
     */
    public ThemeChapterEntity(Parcel in) {
        id = in.readString();
        courseTeacherId = in.readString();
        chapterId = in.readString();
        chapterName = in.readString();
        brief = in.readString();
        presentation = in.readString();
        // A zero byte means null and no int follows. A nonzero byte means an int follows and must
        // be read before the next string.
        if (in.readByte() == 0) {
            watchFlag = null;
        } else {
            watchFlag = in.readInt();
        }
        startDate = in.readString();
        startTime = in.readString();
        // videoUrl is read here, after startTime, because writeToParcel writes it in this
        // position, not where it is declared.
        videoUrl = in.readString();
        if (in.readByte() == 0) {
            status = null;
        } else {
            status = in.readInt();
        }
        // issueStatus is the last value in the parcel, so any field added later must be written
        // and read after it.
        if (in.readByte() == 0) {
            issueStatus = null;
        } else {
            issueStatus = in.readInt();
        }
    }

    /**
     * Lets Android recreate the entity from a Parcel, for example when it is passed in a Bundle.
     */
    public static final Creator<ThemeChapterEntity> CREATOR = new Creator<ThemeChapterEntity>() {
        @Override
        public ThemeChapterEntity createFromParcel(Parcel in) {
            return new ThemeChapterEntity(in);
        }

        @Override
        public ThemeChapterEntity[] newArray(int size) {
            return new ThemeChapterEntity[size];
        }
    };

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWatchFlag(Integer watchFlag) {
        this.watchFlag = watchFlag;
    }

    public String getBrief() {
        return brief;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getCourseTeacherId() {
        return courseTeacherId;
    }

    public String getId() {
        return id;
    }

    public Integer getIssueStatus() {
        return issueStatus;
    }

    public String getPresentation() {
        return presentation;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Integer getWatchFlag() {
        return watchFlag;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setCourseTeacherId(String courseTeacherId) {
        this.courseTeacherId = courseTeacherId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(Integer issueStatus) {
        this.issueStatus = issueStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(courseTeacherId);
        dest.writeString(chapterId);
        dest.writeString(chapterName);
        dest.writeString(brief);
        dest.writeString(presentation);
        // For example, watchFlag 1 writes byte 1 then int 1, while null writes byte 0 only.
        if (watchFlag == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(watchFlag);
        }
        dest.writeString(startDate);
        dest.writeString(startTime);
        dest.writeString(videoUrl);
        if (status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(status);
        }
        // For example, issueStatus null writes only a zero byte, so the constructor sets null and
        // stops without reading an int.
        if (issueStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(issueStatus);
        }
    }

    /**
     * Only stores the value; a change made after writeToParcel is not reflected in a parcel
     * already written.
     */
    public void setPresentation(String presentation) {
        this.presentation = presentation;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
