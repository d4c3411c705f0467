/*
 * Short-video record that Gson fills from JSON through @SerializedName keys. It also implements
 * Parcelable, so it can be flattened into an Android Parcel and rebuilt. The Parcel constructor
 * and writeToParcel must handle the fields in exactly the same order. shortVideoList holds
 * entities of this same type, so parcelling recurses through nested lists. The two-argument
 * constructor builds a grouping entry that carries only a type and a list.
 */
package com.garlazo.kgc.http.response.shortvideo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description 短视频
 */
public class ShortVideoEntity implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("labelId")
    private String labelId;
    @SerializedName("labelName")
    private String labelName;
    @SerializedName("title")
    private String title;
    @SerializedName("brief")
    private String brief;
    @SerializedName("videoUrl")
    private String videoUrl;
    @SerializedName("videoCover")
    private String videoCover;
    /**
     * The counters are Integer rather than int, so a missing JSON key stays null instead of 0. The
     * parcel code keeps that null through a flag byte.
     */
    @SerializedName("issueStatus")
    private Integer issueStatus;
    @SerializedName("commentNum")
    private Integer commentNum;
    @SerializedName("likeNum")
    private Integer likeNum;
    @SerializedName("myLike")
    private Integer myLike;
    @SerializedName("type")
    private Integer type;
    private List<ShortVideoEntity> shortVideoList;

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public void setMyLike(Integer myLike) {
        this.myLike = myLike;
    }

    public void setShortVideoList(List<ShortVideoEntity> shortVideoList) {
        this.shortVideoList = shortVideoList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getBrief() {
        return brief;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public Integer getIssueStatus() {
        return issueStatus;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public Integer getMyLike() {
        return myLike;
    }

    public List<ShortVideoEntity> getShortVideoList() {
        return shortVideoList;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Adding or moving a field on one
     * side only shifts every later read; for example, an extra string written after id would land
     * in createTime.
     */
    public ShortVideoEntity(Parcel in) {
        id = in.readString();
        createTime = in.readString();
        userId = in.readString();
        userName = in.readString();
        labelId = in.readString();
        labelName = in.readString();
        title = in.readString();
        brief = in.readString();
        videoUrl = in.readString();
        videoCover = in.readString();
        // A flag byte comes before each nullable Integer. A likeNum of 5 is written as byte 1
        // followed by int 5 and read back as 5. A null is written as byte 0 alone, so no int is
        // read.
        if (in.readByte() == 0) {
            issueStatus = null;
        } else {
            issueStatus = in.readInt();
        }
        if (in.readByte() == 0) {
            commentNum = null;
        } else {
            commentNum = in.readInt();
        }
        if (in.readByte() == 0) {
            likeNum = null;
        } else {
            likeNum = in.readInt();
        }
        if (in.readByte() == 0) {
            myLike = null;
        } else {
            myLike = in.readInt();
        }
        if (in.readByte() == 0) {
            type = null;
        } else {
            type = in.readInt();
        }
        // Each element is rebuilt through CREATOR, which calls this constructor again, so nested
        // lists are read recursively. A list written as null comes back null.
        shortVideoList = in.createTypedArrayList(ShortVideoEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(createTime);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(labelId);
        dest.writeString(labelName);
        dest.writeString(title);
        dest.writeString(brief);
        dest.writeString(videoUrl);
        dest.writeString(videoCover);
        // Nullable Integers: a 0 byte stands for null, a 1 byte precedes the value
        if (issueStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(issueStatus);
        }
        if (commentNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(commentNum);
        }
        if (likeNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(likeNum);
        }
        if (myLike == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(myLike);
        }
        if (type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(type);
        }
        // Writes each element through its own writeToParcel, recursing into nested lists. A null
        // list is written as a marker, so the reader gets null back rather than an empty list.
        dest.writeTypedList(shortVideoList);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings, ints and bytes, and no file
        // descriptors.
        return 0;
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel. The Parcel constructor
     * also relies on it to rebuild the elements of the nested list.
     */
    public static final Creator<ShortVideoEntity> CREATOR = new Creator<ShortVideoEntity>() {
        @Override
        public ShortVideoEntity createFromParcel(Parcel in) {
            return new ShortVideoEntity(in);
        }

        @Override
        public ShortVideoEntity[] newArray(int size) {
            // Creates an array of the requested size with every slot null; the Parcel machinery
            // fills the slots.
            return new ShortVideoEntity[size];
        }
    };

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(Integer issueStatus) {
        this.issueStatus = issueStatus;
    }

    /**
     * Sets only type and the list, leaving every other field null. A parcelled copy therefore
     * writes a 0 flag byte for each null counter and a null string for each text field.
     */
    public ShortVideoEntity(Integer type, List<ShortVideoEntity> shortVideoList) {
        this.type = type;
        this.shortVideoList = shortVideoList;
    }
}
