/*
 * Models a two-level category list for an expandable list adapter: a DiscussGroupEntity is a group
 * and each SecondLevelBean is a child row. Both implement MultiItemEntity, and getItemType tells
 * them apart, 0 for a group and 1 for a child. The group extends AbstractExpandableItem typed to
 * SecondLevelBean, while secondLevel is a plain field that nothing in this class passes to the
 * inherited expandable-item methods. Only SecondLevelBean is Parcelable.
 */
package com.garlazo.kgc.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *    desc   : 讨论区/分类列表类
 */
public class DiscussGroupEntity extends AbstractExpandableItem<DiscussGroupEntity.SecondLevelBean> implements MultiItemEntity {

    /**
     * Returns 0 for every group, set against 1 for SecondLevelBean rows, so an adapter keyed on
     * item type can pick a different layout for each.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Returns 0 for every group, the outermost level of the expandable hierarchy.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Unlike the child fields, these carry no SerializedName, so a Gson mapping would use the
     * field names themselves as JSON keys.
     */
    private String id;
    private String title;
    private String titleType;
    private List<SecondLevelBean> secondLevel;

    public String getId() {
        return id;
    }

    public List<SecondLevelBean> getSecondLevel() {
        return secondLevel;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSecondLevel(List<SecondLevelBean> secondLevel) {
        this.secondLevel = secondLevel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    /**
     * One child row. Its Parcelable form covers its 16 string fields only; the nested secondLevel
     * list is neither written nor read, so it is null in any copy rebuilt from a Parcel.
     */
    public static class SecondLevelBean implements MultiItemEntity,Parcelable {

        /**
         * Each SerializedName repeats its field name, so renaming a Java field keeps the same JSON
         * key.
         */
        @SerializedName("bannedSend")
        private String bannedSend;
        @SerializedName("cmnLabelId")
        private String cmnLabelId;
        @SerializedName("cmnLabelName")
        private String cmnLabelName;
        @SerializedName("cmnLabelLogo")
        private String cmnLabelLogo;
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("hot")
        private String hot;
        @SerializedName("id")
        private String id;
        /**
         * issueStatus is a String here, whereas CollegeListEntity holds a field of that name as an
         * int; compare it as text, not as a number.
         */
        @SerializedName("issueStatus")
        private String issueStatus;
        @SerializedName("notice")
        private String notice;
        @SerializedName("pid")
        private String pid;
        @SerializedName("pidName")
        private String pidName;
        @SerializedName("sort")
        private String sort;
        @SerializedName("title")
        private String title;
        @SerializedName("bgIcon")
        private String bgIcon;
        @SerializedName("titleType")
        private String titleType;
        @SerializedName("myLikeFlag")
        private String myLikeFlag;
        /**
         * Declared as List<?>, so its elements can only be read as Object; nothing here constrains
         * their type.
         */
        @SerializedName("secondLevel") private List<?> secondLevel;

        /**
         * Reads the 16 strings in writeToParcel's order, which differs from the declaration order,
         * with bgIcon second right after bannedSend. A new field must be read at the same position
         * where it is written.
         */
        public SecondLevelBean(Parcel in) {
            bannedSend = in.readString();
            bgIcon = in.readString();
            cmnLabelId = in.readString();
            cmnLabelName = in.readString();
            cmnLabelLogo = in.readString();
            createTime = in.readString();
            hot = in.readString();
            id = in.readString();
            issueStatus = in.readString();
            notice = in.readString();
            pid = in.readString();
            pidName = in.readString();
            sort = in.readString();
            title = in.readString();
            titleType = in.readString();
            myLikeFlag = in.readString();
        }
        /**
         * The Parcelable contract looks up this CREATOR to rebuild the type; it delegates to the
         * Parcel constructor, and newArray returns an array of nulls of the given size.
         */
        public static final Creator<SecondLevelBean> CREATOR = new Creator<SecondLevelBean>() {
            @Override
            public SecondLevelBean createFromParcel(Parcel in) {
                return new SecondLevelBean(in);
            }

            @Override
            public SecondLevelBean[] newArray(int size) {
                return new SecondLevelBean[size];
            }
        };

        public void setCmnLabelName(String cmnLabelName) {
            this.cmnLabelName = cmnLabelName;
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

        public void setMyLikeFlag(String myLikeFlag) {
            this.myLikeFlag = myLikeFlag;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setPidName(String pidName) {
            this.pidName = pidName;
        }

        /**
         * Stores the given reference as is: no copy is made and no element type is checked.
         */
        public void setSecondLevel(List<?> secondLevel) {
            this.secondLevel = secondLevel;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleType(String titleType) {
            this.titleType = titleType;
        }

        public String getBannedSend() {
            return bannedSend;
        }

        public String getBgIcon() {
            return bgIcon;
        }

        public String getCmnLabelId() {
            return cmnLabelId;
        }

        public String getCmnLabelLogo() {
            return cmnLabelLogo;
        }

        public String getCmnLabelName() {
            return cmnLabelName;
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

        public String getMyLikeFlag() {
            return myLikeFlag;
        }

        public String getNotice() {
            return notice;
        }

        public String getPid() {
            return pid;
        }

        public String getPidName() {
            return pidName;
        }

        /**
         * Returns the stored list itself, so a caller that modifies it changes this bean's
         * contents.
         */
        public List<?> getSecondLevel() {
            return secondLevel;
        }

        public String getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleType() {
            return titleType;
        }

        public void setBannedSend(String bannedSend) {
            this.bannedSend = bannedSend;
        }

        /**
         * Writes the 16 strings by position with writeString, which accepts null; secondLevel is
         * left out, so it is lost whenever the bean crosses a Parcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bannedSend);
            dest.writeString(bgIcon);
            dest.writeString(cmnLabelId);
            dest.writeString(cmnLabelName);
            dest.writeString(cmnLabelLogo);
            dest.writeString(createTime);
            dest.writeString(hot);
            dest.writeString(id);
            dest.writeString(issueStatus);
            dest.writeString(notice);
            dest.writeString(pid);
            dest.writeString(pidName);
            dest.writeString(sort);
            dest.writeString(title);
            dest.writeString(titleType);
            dest.writeString(myLikeFlag);
        }

        public void setBgIcon(String bgIcon) {
            this.bgIcon = bgIcon;
        }

        public void setCmnLabelId(String cmnLabelId) {
            this.cmnLabelId = cmnLabelId;
        }

        public void setCmnLabelLogo(String cmnLabelLogo) {
            this.cmnLabelLogo = cmnLabelLogo;
        }

        /**
         * Returns 0 because nothing written is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Always 1, the child row type, against 0 for DiscussGroupEntity groups; an adapter that
         * chooses layouts by type relies on these two values staying distinct.
         */
        @Override
        public int getItemType() {
            return 1;
        }
    }
}
