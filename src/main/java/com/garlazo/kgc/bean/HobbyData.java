package com.garlazo.kgc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 爱好/身份标签: one label of the register and edit-profile pickers; handed between the pickers
 * in Parcelable array lists.
 *
 * Written from its callers: selected is 1 when the label is chosen, 0 when not; one picker reads
 * it as state.
 */
public class HobbyData implements Parcelable {

    private String name;

    private int selected;

    public HobbyData() {
    }

    protected HobbyData(Parcel in) {
        name = in.readString();
        selected = in.readInt();
    }

    public String getName() {
        return name;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getState() {
        return selected;
    }

    public void setState(int state) {
        this.selected = state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(selected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HobbyData> CREATOR = new Creator<HobbyData>() {
        @Override
        public HobbyData createFromParcel(Parcel in) {
            return new HobbyData(in);
        }

        @Override
        public HobbyData[] newArray(int size) {
            return new HobbyData[size];
        }
    };
}
