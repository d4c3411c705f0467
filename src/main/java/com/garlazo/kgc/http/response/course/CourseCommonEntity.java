/*
 * Models one course item that is shown in a multi-type list and can be passed between Android
 * components as a Parcelable. Data arrives through the plain setters or from JSON keyed by field
 * names. getItemType gives the list adapter the itemType value, and writeToParcel together with
 * the Parcel constructor copies every field through a Parcel. The writer and the reader must visit
 * fields in exactly the same order, because a Parcel holds no field names. The boxed Integer
 * fields and the chapter list may be null, and each carries its own null marker in the parcel.
 */
package com.garlazo.kgc.http.response.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseCommonEntity implements MultiItemEntity, Parcelable {
    /**
     * SMALL, COMPETITION, BASIC and PRIVATE are the four values listed in the itemType comment,
     * declared out of numeric order. Nothing in the class keeps itemType among them, and an entity
     * never given an itemType reads as 0, which matches none of them.
     */
    public static final int BASIC = 3;
    public static final int COMPETITION = 2;
    public static final int PRIVATE = 4;
    public static final int SMALL = 1;

    private String id;
    private String createTime;
    private String updateTime;
    private int version;
    private int delFlag;
    private String gameCharacterId;
    private String title;
    private String name;
    private String brief;         // 简介
    private String presentation;   // 课程介绍
    private String coverUrl;
    private String videoUrl;
    private int watchFlag;
    private int issueStatus;
    private int courseType;
    private int display;
    /**
     * courseType, display and type are three separate int codes whose values are not defined in
     * this class, and unset ones read as 0.
     */
    private int type;
    private int peopleNum;
    private String cover;
    private String sysUserId;
    private String avatar;
    private String teacherName;   // 教练姓名
    private String teacherAvatar;
    private String teacherBrief;  // 教练个人简介
    private int onlineStatus;// 是否在线
    /**
     * price, originalPrice and preferentialPrice are kept as strings, so no arithmetic or rounding
     * happens here and the values are copied as given.
     */
    private String price;
    private int sex;
    private String originalPrice;
    private String preferentialPrice;
    private String courseLocationId;
    private int itemType; // 1 小班课  2 约战教学  3 基础课程 4 私人课程

    @SerializedName("courseId")
    private String courseId;   // 课程ID
    @SerializedName("courseCover")
    private String courseCover;     // 课程封面
    @SerializedName("courseName")
    private String courseName;      // 课程名称
    @SerializedName("teacherId")
    private String teacherId;       // 教练ID
    @SerializedName("startDay")
    private String startDay;        // 开始日期
    @SerializedName("endDay")
    private String endDay;          // 结束日期
    @SerializedName("startTime")
    private String startTime;       // 开始时间
    /**
     * beginTime has neither an annotation nor a setter, so only a reader that writes fields by
     * name fills it. In the parcel it is written and read last, after chapterList, not at its
     * declaration position.
     */
    private String beginTime;       // 开播时间
    /**
     * status is boxed so that an absent value stays null instead of becoming 0. writeToParcel and
     * the Parcel constructor keep that distinction with a presence byte.
     */
    @SerializedName("status")
    private Integer status;         // 课程状态
    @SerializedName("payUrl")
    private String payUrl;          // 课程支付链接
    @SerializedName("payCover")
    private String payCover;        // 支付链接封面
    @SerializedName("labelName")
    private String labelName;       // 标签名称
    @SerializedName("labelLogo")
    private String labelLogo;       // 标签封面
    @SerializedName("gamePicture")
    private String gamePicture;       // 游戏封面
    @SerializedName("labelId")
    private String labelId;       // 标签id
    @SerializedName("relevanceId")
    private String relevanceId;       // 关联数据id
    /**
     * buyFlag and buyNum are boxed for the same reason as status and travel through the parcel the
     * same way, each behind its own presence byte.
     */
    @SerializedName("buyFlag")
    private Integer buyFlag;  // 课程购买标识
    @SerializedName("buyNum")
    private Integer buyNum;   // 购买人数
    /**
     * chapterList holds ThemeChapterEntity items, which must themselves be Parcelable, since the
     * list is written with writeTypedList and rebuilt with ThemeChapterEntity.CREATOR.
     */
    private List<ThemeChapterEntity> chapterList;

    /**
     * Android requires a public static CREATOR field on every Parcelable. createFromParcel
     * delegates to the Parcel constructor, so the field read order lives in one place only.
     */
    public static final Creator<CourseCommonEntity> CREATOR = new Creator<CourseCommonEntity>() {
        @Override
        public CourseCommonEntity createFromParcel(Parcel in) {
            return new CourseCommonEntity(in);
        }

        // newArray only allocates an array of the given size filled with nulls, which is used when
        // arrays of this type are unparcelled.
        @Override
        public CourseCommonEntity[] newArray(int size) {
            return new CourseCommonEntity[size];
        }
    };

    public void setIssueStatus(int issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getLabelLogo() {
        return labelLogo;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelLogo(String labelLogo) {
        this.labelLogo = labelLogo;
    }

    public String getName() {
        return name;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPayCover() {
        return payCover;
    }

    public void setPayCover(String payCover) {
        this.payCover = payCover;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public void setPreferentialPrice(String preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public String getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPresentation(String presentation) {
        this.presentation = presentation;
    }

    public String getPresentation() {
        return presentation;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setRelevanceId(String relevanceId) {
        this.relevanceId = relevanceId;
    }

    public String getRelevanceId() {
        return relevanceId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public String getStartDay() {
        return startDay;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public Integer getStatus() {
        return status;
    }

    public void setTeacherBrief(String teacherBrief) {
        this.teacherBrief = teacherBrief;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherBrief() {
        return teacherBrief;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getBrief() {
        return brief;
    }

    public int getType() {
        return type;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Integer getBuyFlag() {
        return buyFlag;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setWatchFlag(int watchFlag) {
        this.watchFlag = watchFlag;
    }

    public Integer getBuyNum() {
        return buyNum;
    }

    public int getVersion() {
        return version;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWatchFlag() {
        return watchFlag;
    }

    /**
     * MultiItemEntity requires this method, and the multi-type adapter reads its value to tell
     * rows apart. It returns itemType unchanged, which is 0 if never set.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * entity and in any later parcel written from it; it may be null.
     */
    public List<ThemeChapterEntity> getChapterList() {
        return chapterList;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setBuyFlag(Integer buyFlag) {
        this.buyFlag = buyFlag;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public void setBuyNum(Integer buyNum) {
        this.buyNum = buyNum;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setChapterList(List<ThemeChapterEntity> chapterList) {
        this.chapterList = chapterList;
    }

    public String getCourseLocationId() {
        return courseLocationId;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseLocationId(String courseLocationId) {
        this.courseLocationId = courseLocationId;
    }

    public String getCover() {
        return cover;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getDisplay() {
        return display;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public String getGameCharacterId() {
        return gameCharacterId;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public String getGamePicture() {
        return gamePicture;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    /**
     * Returns 0 because the parcel carries only strings, ints, bytes and a typed list, with no
     * file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a write without the matching read shifts every later value,
     * so both methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeInt(this.version);
        dest.writeInt(this.delFlag);
        dest.writeString(this.gameCharacterId);
        dest.writeString(this.title);
        dest.writeString(this.name);
        dest.writeString(this.brief);
        dest.writeString(this.presentation);
        dest.writeString(this.coverUrl);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.watchFlag);
        dest.writeInt(this.issueStatus);
        dest.writeInt(this.courseType);
        dest.writeInt(this.display);
        dest.writeInt(this.type);
        dest.writeInt(this.peopleNum);
        dest.writeString(this.cover);
        dest.writeString(this.sysUserId);
        dest.writeString(this.avatar);
        dest.writeString(this.teacherName);
        dest.writeString(this.teacherAvatar);
        dest.writeString(this.teacherBrief);
        dest.writeInt(this.onlineStatus);
        dest.writeString(this.price);
        dest.writeInt(this.sex);
        dest.writeString(this.originalPrice);
        dest.writeString(this.preferentialPrice);
        dest.writeString(this.courseLocationId);
        dest.writeInt(this.itemType);
        dest.writeString(this.courseId);
        dest.writeString(this.courseCover);
        dest.writeString(this.courseName);
        dest.writeString(this.teacherId);
        dest.writeString(this.startDay);
        dest.writeString(this.endDay);
        dest.writeString(this.startTime);
        // A null status writes only the byte 0 and no int, while a status of 5 writes byte 1 then
        // 5. The reader checks the byte first, so for null the next value it reads is payUrl.
        if (this.status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.status);
        }
        dest.writeString(this.payUrl);
        dest.writeString(this.payCover);
        dest.writeString(this.labelName);
        dest.writeString(this.labelLogo);
        dest.writeString(this.gamePicture);
        dest.writeString(this.labelId);
        dest.writeString(this.relevanceId);
        // buyFlag and buyNum each get their own presence byte: with buyFlag null and buyNum 12,
        // the stream holds 0, then 1, then 12.
        if (this.buyFlag == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.buyFlag);
        }
        if (this.buyNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.buyNum);
        }
        // writeTypedList records the list size, or a null marker, and then each item through that
        // item's own writeToParcel; the reader rebuilds the list with createTypedArrayList.
        dest.writeTypedList(this.chapterList);
        // beginTime goes last here, so it must also be the last value read in the constructor.
        dest.writeString(this.beginTime);
    }

    public String getId() {
        return id;
    }

    public void setGameCharacterId(String gameCharacterId) {
        this.gameCharacterId = gameCharacterId;
    }

    public int getIssueStatus() {
        return issueStatus;
    }

    public void setGamePicture(String gamePicture) {
        this.gamePicture = gamePicture;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Rebuilds an entity from a Parcel written by writeToParcel, reading each value in the same
     * order. It is the only constructor declared, so the class has no no-argument constructor.
     */
    public CourseCommonEntity(Parcel in) {
        this.id = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.version = in.readInt();
        this.delFlag = in.readInt();
        this.gameCharacterId = in.readString();
        this.title = in.readString();
        this.name = in.readString();
        this.brief = in.readString();
        this.presentation = in.readString();
        this.coverUrl = in.readString();
        this.videoUrl = in.readString();
        this.watchFlag = in.readInt();
        this.issueStatus = in.readInt();
        this.courseType = in.readInt();
        this.display = in.readInt();
        this.type = in.readInt();
        this.peopleNum = in.readInt();
        this.cover = in.readString();
        this.sysUserId = in.readString();
        this.avatar = in.readString();
        this.teacherName = in.readString();
        this.teacherAvatar = in.readString();
        this.teacherBrief = in.readString();
        this.onlineStatus = in.readInt();
        this.price = in.readString();
        this.sex = in.readInt();
        this.originalPrice = in.readString();
        this.preferentialPrice = in.readString();
        this.courseLocationId = in.readString();
        // itemType travels in the parcel too, so the row type is kept when the entity is passed to
        // another component.
        this.itemType = in.readInt();
        this.courseId = in.readString();
        this.courseCover = in.readString();
        this.courseName = in.readString();
        this.teacherId = in.readString();
        this.startDay = in.readString();
        this.endDay = in.readString();
        this.startTime = in.readString();
        // Reads the presence byte written for status: 0 means the field was null and no int
        // follows, and any other value means the next int is the status.
        if (in.readByte() == 0) {
            this.status = null;
        } else {
            this.status = in.readInt();
        }
        this.payUrl = in.readString();
        this.payCover = in.readString();
        this.labelName = in.readString();
        this.labelLogo = in.readString();
        this.gamePicture = in.readString();
        this.labelId = in.readString();
        this.relevanceId = in.readString();
        if (in.readByte() == 0) {
            this.buyFlag = null;
        } else {
            this.buyFlag = in.readInt();
        }
        if (in.readByte() == 0) {
            this.buyNum = null;
        } else {
            this.buyNum = in.readInt();
        }
        // createTypedArrayList returns null when the writer stored a null list, so chapterList
        // keeps its null-or-list state across the parcel.
        this.chapterList = in.createTypedArrayList(ThemeChapterEntity.CREATOR);
        this.beginTime = in.readString();
    }

}
