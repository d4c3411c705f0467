/*
 * Carries one label record that Gson fills from JSON and that Android can pass between components
 * as a Parcelable. writeToParcel and the Parcel constructor encode the fields in one fixed order.
 * Each of the four boxed Integers gets a presence byte before its value, so null survives the
 * round trip. The three-argument constructor builds a label from id, logo and name only. No no-arg
 * constructor is declared, so Gson allocates instances without calling a constructor.
 */
package com.garlazo.kgc.http.response.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 标签列表的实体类
 */
public class LabelListEntity implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("version")
    private Integer version;
    @SerializedName("delFlag")
    private Integer delFlag;
    @SerializedName("name")
    private String name;
    @SerializedName("logo")
    private String logo;
    @SerializedName("cover")
    private String cover;
    @SerializedName("brief")
    private String brief;
    @SerializedName("sort")
    private Integer sort;
    @SerializedName("issueStatus")
    private Integer issueStatus;

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping two reads, or adding a
     * field on one side only, shifts every later value. For each Integer, a 0 byte means null and
     * no int follows, and any other byte means an int follows; for example, bytes 1 then 5 restore
     * version as 5.
     */
    public LabelListEntity(Parcel in) {
        id = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        if (in.readByte() == 0) {
            version = null;
        } else {
            version = in.readInt();
        }
        if (in.readByte() == 0) {
            delFlag = null;
        } else {
            delFlag = in.readInt();
        }
        name = in.readString();
        logo = in.readString();
        cover = in.readString();
        brief = in.readString();
        if (in.readByte() == 0) {
            sort = null;
        } else {
            sort = in.readInt();
        }
        if (in.readByte() == 0) {
            issueStatus = null;
        } else {
            issueStatus = in.readInt();
        }
    }

    /**
     * Android looks up this static CREATOR by name when unparcelling; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<LabelListEntity> CREATOR = new Creator<LabelListEntity>() {
        @Override
        public LabelListEntity createFromParcel(Parcel in) {
            return new LabelListEntity(in);
        }

        @Override
        public LabelListEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new LabelListEntity[size];
        }
    };

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getBrief() {
        return brief;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getDelFlag() {
        return delFlag;
    }

    public String getId() {
        return id;
    }

    public Integer getIssueStatus() {
        return issueStatus;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public Integer getSort() {
        return sort;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Integer getVersion() {
        return version;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(Integer delFlag) {
        this.delFlag = delFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(Integer issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public int describeContents() {
        // 0 means the parceled contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(createTime);
        parcel.writeString(updateTime);
        // writeInt cannot carry null, and unboxing a null version would throw, so a presence byte
        // goes first. A null version writes a single 0 byte; a version of 2 writes byte 1 then int
        // 2.
        if (version == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(version);
        }
        if (delFlag == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(delFlag);
        }
        parcel.writeString(name);
        parcel.writeString(logo);
        parcel.writeString(cover);
        parcel.writeString(brief);
        if (sort == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(sort);
        }
        if (issueStatus == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(issueStatus);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Sets only id, logo and name; the other fields stay null. Parcelling such a label writes a 0
     * presence byte for each of the four Integers.
     */
    public LabelListEntity(String id, String logo, String name) {
        this.id = id;
        this.logo = logo;
        this.name = name;
    }
}
