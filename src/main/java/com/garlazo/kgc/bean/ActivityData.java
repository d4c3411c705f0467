/*
 * Field holder for an activity or competition entry; gamePicture also accepts JSON named cover,
 * and status is kept as an int code.
 */
package com.garlazo.kgc.bean;

import com.google.gson.annotations.SerializedName;

/*活动数据*/
public class ActivityData {

    public String type;

    public String gameName;

    public String competitionName;

    @SerializedName(value = "gamePicture",alternate = {"cover"})
    public String gamePicture;

    public String applyBeginTimeString;

    public String applyEndTimeString;

    public String id;

    public int status;

    public String url;
}
