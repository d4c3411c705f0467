/*
 * Models one community article as Gson maps it from JSON, and as an Android Parcelable that can be
 * passed between components. Most fields are strings, including counts such as watchNum,
 * commentNum and likeNum, so they stay as text. The Parcel constructor and writeToParcel are a
 * matched pair that move every field in one fixed order. In that order, type sits behind a
 * presence marker and userLabels travels as a typed list of UserLabelEntity. ArticleDetailEntity
 * wraps an instance of this class.
 */
package com.garlazo.kgc.http.response.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取文章列表实体类
 */
public class ArticleListEntity implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("createTime")
    private String createTime;

    @SerializedName("userId")
    private String userId;

    @SerializedName("userName")
    private String userName;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("userLvIcon")
    private String userLvIcon;

    @SerializedName("labelId")
    private String labelId;

    @SerializedName("labelName")
    private String labelName;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("contentText")
    private String contentText;

    /**
     * type is the only boxed numeric field; it may be null, so the parcel code stores it behind a
     * marker byte.
     */
    @SerializedName("type")
    private Integer type;

    @SerializedName("pictureUrl")
    private String pictureUrl;

    @SerializedName("signature")
    private String signature;

    @SerializedName("videoUrl")
    private String videoUrl;

    /**
     * watchNum, hot, top, issueStatus, commentNum and likeNum are text, so arithmetic on them
     * needs parsing first; Gson accepts a JSON number for a String field by taking its text.
     */
    @SerializedName("watchNum")
    private String watchNum;

    @SerializedName("hot")
    private String hot;

    @SerializedName("top")
    private String top;

    @SerializedName("issueStatus")
    private String issueStatus;

    @SerializedName("commentNum")
    private String commentNum;

    @SerializedName("likeNum")
    private String likeNum;

    /**
     * sex and myLike are primitive ints, so absent keys leave them 0, and they are parceled with
     * plain writeInt calls.
     */
    @SerializedName("sex")
    private int sex;

    @SerializedName("myLike")
    private int myLike;

    /**
     * userLabels is parceled as a typed list through UserLabelEntity.CREATOR, so that class must
     * stay Parcelable for this one to round-trip.
     */
    @SerializedName("userLabels")
    private List<UserLabelEntity> userLabels;


    public String getUserName() {
        return userName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(String issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setMyLike(int myLike) {
        this.myLike = myLike;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setUserLabels(List<UserLabelEntity> userLabels) {
        this.userLabels = userLabels;
    }

    public String getContent() {
        return content;
    }

    public void setUserLvIcon(String userLvIcon) {
        this.userLvIcon = userLvIcon;
    }

    public String getContentText() {
        return contentText;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWatchNum(String watchNum) {
        this.watchNum = watchNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHot() {
        return hot;
    }

    public String getId() {
        return id;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public int getMyLike() {
        return myLike;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getTitle() {
        return title;
    }

    public String getTop() {
        return top;
    }

    public Integer getType() {
        return type;
    }


    /**
     * Android finds CREATOR by name to rebuild instances. createFromParcel calls the Parcel
     * constructor, and newArray allocates an empty array of the requested size.
     */
    public static final Creator<ArticleListEntity> CREATOR = new Creator<ArticleListEntity>() {
        @Override
        public ArticleListEntity createFromParcel(Parcel in) {
            return new ArticleListEntity(in);
        }

        @Override
        public ArticleListEntity[] newArray(int size) {
            return new ArticleListEntity[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them: eleven strings, the type marker
     * and its optional int, nine more strings, sex, myLike, then the label list. Any new field
     * must be added at the same position on both sides.
     */
    public ArticleListEntity(Parcel in) {
        id = in.readString();
        createTime = in.readString();
        userId = in.readString();
        userName = in.readString();
        avatar = in.readString();
        userLvIcon = in.readString();
        labelId = in.readString();
        labelName = in.readString();
        title = in.readString();
        content = in.readString();
        contentText = in.readString();
        // A marker byte precedes type; when it is 0 no int follows and type stays null.
        type = in.readByte() == 0 ? null : in.readInt();
        pictureUrl = in.readString();
        signature = in.readString();
        videoUrl = in.readString();
        watchNum = in.readString();
        hot = in.readString();
        top = in.readString();
        issueStatus = in.readString();
        commentNum = in.readString();
        likeNum = in.readString();
        // sex and myLike are read as raw ints with no marker, matching the plain writeInt calls.
        sex = in.readInt();
        myLike = in.readInt();
        // createTypedArrayList returns null when the writer wrote a null list, so a null
        // userLabels stays null after the round trip.
        userLabels = in.createTypedArrayList(UserLabelEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay the mirror of the Parcel constructor; moving or inserting a field
        // on only one side shifts every later read onto the wrong field.
        dest.writeString(id);
        dest.writeString(createTime);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(avatar);
        dest.writeString(userLvIcon);
        dest.writeString(labelId);
        dest.writeString(labelName);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(contentText);
        // A marker byte records whether type is present, since the server may omit it.
        dest.writeByte((byte) (type == null ? 0 : 1));
        // An int follows the marker only when type is non-null. For example, type 3 writes byte 1
        // then int 3, while null writes byte 0 alone.
        if (type != null) {
            dest.writeInt(type);
        }
        dest.writeString(pictureUrl);
        dest.writeString(signature);
        dest.writeString(videoUrl);
        dest.writeString(watchNum);
        dest.writeString(hot);
        dest.writeString(top);
        dest.writeString(issueStatus);
        dest.writeString(commentNum);
        dest.writeString(likeNum);
        dest.writeInt(sex);
        dest.writeInt(myLike);
        // writeTypedList writes each element through its own writeToParcel, and writes a null list
        // as a length of -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(userLabels);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the list as held, not a copy, so changes made through it affect this entity.
     */
    public List<UserLabelEntity> getUserLabels() {
        return userLabels;
    }

    public String getUserLvIcon() {
        return userLvIcon;
    }
}
