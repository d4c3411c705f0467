/*
 * Carries one sparring-partner listing whose fields Gson fills from the JSON keys named in
 * @SerializedName, and which can travel through an Android Parcel, along with a nested list of
 * per-game entries. writeToParcel and the Parcel constructor must handle the fields in exactly the
 * same order, because a Parcel stores no field names. Each nullable Integer is stored as a
 * presence byte, followed by the int only when the byte is 1. The nested GameVoListBean entries
 * are written with writeTypedList and rebuilt with createTypedArrayList through that class's own
 * CREATOR, so the two classes' parcel formats are chained together.
 */
package com.garlazo.kgc.http.response.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SparringListEntity implements Parcelable {

    @SerializedName(value = "id")
    private String id;
    /**
     * Boxed Integer rather than int, so a missing JSON key stays null, and the parcel keeps that
     * null through its presence byte.
     */
    @SerializedName(value = "brokerage")
    private Integer brokerage;
    @SerializedName(value = "createTime")
    private String createTime;
    @SerializedName(value = "userId")
    private String userId;
    @SerializedName(value = "unitPrice")
    private String unitPrice;
    @SerializedName(value = "userAvatar")
    private String userAvatar;
    @SerializedName(value = "userName")
    private String userName;
    /**
     * Also boxed, so "not sent" (null) can be told apart from 0, both after Gson parsing and after
     * a Parcel round trip.
     */
    @SerializedName(value = "userSex")
    private Integer userSex;
    @SerializedName(value = "selfIntroduction")
    private String selfIntroduction;
    @SerializedName(value = "issueStatus")
    private Integer issueStatus;
    @SerializedName(value = "gameId")
    private String gameId;
    /**
     * Declared as ArrayList because createTypedArrayList returns an ArrayList, and the Parcel
     * constructor assigns that result straight to this field.
     */
    @SerializedName(value = "gameVoList")
    private ArrayList<GameVoListBean> gameVoList;
    @SerializedName(value = "voice")
    private String voice;
    @SerializedName(value = "serviceTime")
    private String serviceTime;

    public void setId(String id) {
        this.id = id;
    }

    public void setBrokerage(Integer brokerage) {
        this.brokerage = brokerage;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSex(Integer userSex) {
        this.userSex = userSex;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    public void setIssueStatus(Integer issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up in this entity and in anything written to a parcel afterwards.
     */
    public void setGameVoList(ArrayList<GameVoListBean> gameVoList) {
        this.gameVoList = gameVoList;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getId() {
        return id;
    }

    public Integer getBrokerage() {
        return brokerage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getUserSex() {
        return userSex;
    }

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public Integer getIssueStatus() {
        return issueStatus;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * Returns the stored list as is, which is null when neither Gson nor a setter supplied one.
     */
    public ArrayList<GameVoListBean> getGameVoList() {
        return gameVoList;
    }

    public String getVoice() {
        return voice;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    /**
     * One element of gameVoList. Its parcel order is createTime, gameId, gameName, unitPrice, id,
     * levelName, levelPicture, ptUserId, then the applyStatus flag. This differs from the
     * declaration order, so any new field must be added at the same position in both writeToParcel
     * and the Parcel constructor.
     */
    public static class GameVoListBean implements Parcelable {

        @SerializedName(value = "id")
        private String id;
        @SerializedName(value = "createTime")
        private String createTime;
        @SerializedName(value = "gameId")
        private String gameId;
        @SerializedName(value = "gameName")
        private String gameName;
        @SerializedName(value = "unitPrice")
        private String unitPrice;
        @SerializedName(value = "ptUserId")
        private String ptUserId;
        @SerializedName(value = "levelName")
        private String levelName;
        @SerializedName(value = "levelPicture")
        private String levelPicture;
        @SerializedName(value = "applyStatus")
        private Integer applyStatus;

        /**
         * Must consume values in the same sequence writeToParcel produced them. Reading one string
         * out of place would shift every later field onto the wrong value.
         */
        public GameVoListBean(Parcel in) {
            createTime = in.readString();
            gameId = in.readString();
            gameName = in.readString();
            unitPrice = in.readString();
            id = in.readString();
            levelName = in.readString();
            levelPicture = in.readString();
            ptUserId = in.readString();
            // A zero byte means applyStatus was null and no int follows. Any other byte means an
            // int follows, so the next read must take it to stay aligned.
            if (in.readByte() == 0) {
                applyStatus = null;
            } else {
                applyStatus = in.readInt();
            }
        }

        /**
         * Used by Parcel reads of a single bean and by the outer class's createTypedArrayList when
         * rebuilding gameVoList.
         */
        public static final Creator<GameVoListBean> CREATOR = new Creator<GameVoListBean>() {
            @Override
            public GameVoListBean createFromParcel(Parcel in) {
                return new GameVoListBean(in);
            }

            @Override
            public GameVoListBean[] newArray(int size) {
                return new GameVoListBean[size];
            }
        };

        public void setId(String id) {
            this.id = id;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public void setPtUserId(String ptUserId) {
            this.ptUserId = ptUserId;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public void setLevelPicture(String levelPicture) {
            this.levelPicture = levelPicture;
        }

        public void setApplyStatus(Integer applyStatus) {
            this.applyStatus = applyStatus;
        }

        public String getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public String getPtUserId() {
            return ptUserId;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getLevelPicture() {
            return levelPicture;
        }

        public Integer getApplyStatus() {
            return applyStatus;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.createTime);
            dest.writeString(this.gameId);
            dest.writeString(this.gameName);
            dest.writeString(this.unitPrice);
            dest.writeString(this.id);
            dest.writeString(this.levelName);
            dest.writeString(this.levelPicture);
            dest.writeString(this.ptUserId);
            // For example, applyStatus 3 writes byte 1 then int 3, while null writes only byte 0.
            // That matches the single byte the constructor reads before deciding whether to read
            // an int.
            if (this.applyStatus == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.applyStatus);
            }
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them: the brokerage flag, three strings, the
     * issueStatus flag, six strings, the userSex flag, serviceTime, then the gameVoList typed list.
     */
    public SparringListEntity(Parcel in) {
        // The brokerage flag comes first because writeToParcel writes it first.
        if (in.readByte() == 0) {
            brokerage = null;
        } else {
            brokerage = in.readInt();
        }
        createTime = in.readString();
        gameId = in.readString();
        id = in.readString();
        if (in.readByte() == 0) {
            issueStatus = null;
        } else {
            issueStatus = in.readInt();
        }
        selfIntroduction = in.readString();
        unitPrice = in.readString();
        userId = in.readString();
        userName = in.readString();
        voice = in.readString();
        userAvatar = in.readString();
        if (in.readByte() == 0) {
            userSex = null;
        } else {
            userSex = in.readInt();
        }
        serviceTime = in.readString();
        // Rebuilds each element through GameVoListBean.CREATOR. When writeTypedList was given a
        // null list, it wrote a length of -1, and createTypedArrayList then returns null here.
        gameVoList = in.createTypedArrayList(GameVoListBean.CREATOR);
    }

    /**
     * Lets Android rebuild instances from a Parcel, for example when the entity is passed as an
     * Intent or Bundle extra.
     */
    public static final Creator<SparringListEntity> CREATOR = new Creator<SparringListEntity>() {
        @Override
        public SparringListEntity createFromParcel(Parcel in) {
            return new SparringListEntity(in);
        }

        @Override
        public SparringListEntity[] newArray(int size) {
            return new SparringListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because neither this object nor its nested list carries file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With brokerage 20 this writes byte 1 then int 20. With null it writes byte 0 alone, and
        // the reader skips the int.
        if (brokerage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(brokerage);
        }
        dest.writeString(createTime);
        dest.writeString(gameId);
        dest.writeString(id);
        if (issueStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(issueStatus);
        }
        dest.writeString(selfIntroduction);
        dest.writeString(unitPrice);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(voice);
        dest.writeString(userAvatar);
        // userSex follows userAvatar and comes just before serviceTime, the same position the
        // constructor reads it from.
        if (userSex == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(userSex);
        }
        dest.writeString(serviceTime);
        // Writes the element count, then each bean through its writeToParcel. This must stay last,
        // because the constructor reads the list last.
        dest.writeTypedList(gameVoList);
    }
}
