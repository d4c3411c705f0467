/*
 * Models one article comment with its nested replies, filled by Gson from JSON through
 * @SerializedName keys and able to travel between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel form a pair that must move fields in exactly the same order; a
 * string written out of step would be read into the wrong field. Nullable Integer fields travel
 * behind a one-byte presence marker, while strings go directly because Parcel.writeString accepts
 * null. ReplyVoListBean is a plain nested bean for each reply.
 */
package com.garlazo.kgc.http.response.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取文章评论列表实体类
 */
public class ArticleCommentListEntity implements Parcelable {

    @SerializedName("articleId")
    private String articleId;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("content")
    private String content;

    @SerializedName("createTime")
    private String createTime;

    @SerializedName("id")
    private String id;

    /**
     * issueStatus, likeNum, sex and type are boxed Integers that may be null, which is why the
     * parcel code guards each one with a marker byte.
     */
    @SerializedName("issueStatus")
    private Integer issueStatus;

    @SerializedName("likeNum")
    private Integer likeNum;

    /**
     * myLike is a primitive int, so an absent key leaves it 0, and it is parceled with a plain
     * writeInt and no marker.
     */
    @SerializedName("myLike")
    private int myLike;

    /**
     * Each element of replyVoList is a ReplyVoListBean, filled by Gson from the nested JSON array.
     */
    @SerializedName("replyVoList")
    private List<ReplyVoListBean> replyVoList;

    @SerializedName("sex")
    private Integer sex;

    @SerializedName("type")
    private Integer type;

    @SerializedName("userId")
    private String userId;

    @SerializedName("userLvIcon")
    private String userLvIcon;

    @SerializedName("userName")
    private String userName;

    public String getArticleId() {
        return articleId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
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

    public Integer getLikeNum() {
        return likeNum;
    }

    public int getMyLike() {
        return myLike;
    }

    public List<ReplyVoListBean> getReplyVoList() {
        return replyVoList;
    }

    public Integer getSex() {
        return sex;
    }

    public Integer getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLvIcon() {
        return userLvIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(Integer issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public void setMyLike(int myLike) {
        this.myLike = myLike;
    }

    public void setReplyVoList(List<ReplyVoListBean> replyVoList) {
        this.replyVoList = replyVoList;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLvIcon(String userLvIcon) {
        this.userLvIcon = userLvIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild instances. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<ArticleCommentListEntity> CREATOR = new Creator<ArticleCommentListEntity>() {
        @Override
        public ArticleCommentListEntity createFromParcel(Parcel in) {
            return new ArticleCommentListEntity(in);
        }

        @Override
        public ArticleCommentListEntity[] newArray(int size) {
            return new ArticleCommentListEntity[size];
        }
    };

    /**
     * Reads fields in the exact order writeToParcel writes them: myLike first, then seven strings,
     * then sex and type, then content, issueStatus and likeNum.
     */
    public ArticleCommentListEntity(Parcel in) {
        myLike = in.readInt();
        id = in.readString();
        createTime = in.readString();
        articleId = in.readString();
        userId = in.readString();
        userName = in.readString();
        avatar = in.readString();
        userLvIcon = in.readString();
        // Each nullable Integer is preceded by a byte: 0 means null and no int follows, and
        // anything else means an int follows. For example, a written sex of 2 appears as byte 1
        // then int 2 and reads back as 2, while a null sex appears as byte 0 alone.
        if (in.readByte() == 0) {
            sex = null;
        } else {
            sex = in.readInt();
        }
        if (in.readByte() == 0) {
            type = null;
        } else {
            type = in.readInt();
        }
        // content sits between type and issueStatus on the wire, so it must stay between them here
        // too, matching writeToParcel.
        content = in.readString();
        if (in.readByte() == 0) {
            issueStatus = null;
        } else {
            issueStatus = in.readInt();
        }
        if (in.readByte() == 0) {
            likeNum = null;
        } else {
            likeNum = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor exactly; changing one side without the
        // other shifts every later read onto the wrong field.
        dest.writeInt(myLike);
        dest.writeString(id);
        dest.writeString(createTime);
        dest.writeString(articleId);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(avatar);
        dest.writeString(userLvIcon);
        // Writing a marker byte first lets null survive, since writeInt cannot carry null and
        // unboxing a null Integer would throw NullPointerException.
        if (sex == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sex);
        }
        if (type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(type);
        }
        dest.writeString(content);
        if (issueStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(issueStatus);
        }
        if (likeNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(likeNum);
        }
    }

    public static class ReplyVoListBean {

        @SerializedName("articleCommentId")
        private String articleCommentId;

        @SerializedName("content")
        private String content;

        @SerializedName("createTime")
        private String createTime;

        @SerializedName("fromUserId")
        private String fromUserId;

        @SerializedName("fromUserName")
        private String fromUserName;

        @SerializedName("id")
        private String id;

        /**
         * issueStatus here is a boxed Integer and is null when the reply JSON omits it.
         */
        @SerializedName("issueStatus")
        private Integer issueStatus;

        @SerializedName("pid")
        private String pid;

        @SerializedName("toUserId")
        private String toUserId;

        @SerializedName("toUserName")
        private String toUserName;

        public String getArticleCommentId() {
            return articleCommentId;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public String getId() {
            return id;
        }

        public Integer getIssueStatus() {
            return issueStatus;
        }

        public String getPid() {
            return pid;
        }

        public String getToUserId() {
            return toUserId;
        }

        public String getToUserName() {
            return toUserName;
        }

        public void setArticleCommentId(String articleCommentId) {
            this.articleCommentId = articleCommentId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public void setFromUserName(String fromUserName) {
            this.fromUserName = fromUserName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIssueStatus(Integer issueStatus) {
            this.issueStatus = issueStatus;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public void setToUserName(String toUserName) {
            this.toUserName = toUserName;
        }
    }

    // Keys read by NotifyRouter from a notification's params or the live info answer.
    @SerializedName("shareId")
    private String shareId;

    /**
     * Returns the value Gson mapped from the shareId key, or null when that key is absent.
     */
    public String getShareId() {
        return shareId;
    }
}
