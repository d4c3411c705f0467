/*
 * Tag data model holding an id, a display name, a selection flag and two background colour
 * strings, passed between components as a Parcelable. compareTo orders items by id. The two
 * factories fill in a fixed pair of colour strings for the unselected and selected backgrounds.
 */
package app.home.widget.flow;

import android.os.Parcel;
import android.os.Parcelable;

public class TagItem implements Parcelable,Comparable<TagItem> {
    public String id;
    public String name;
    public boolean select;
    public String bgUnSelected;
    public String bgSelected;

    public TagItem() {
    }

    public TagItem(String name) {
        this.name = name;
    }

    public TagItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public TagItem(String id, String name, boolean select, String bgUnSelected, String bgSelected) {
        this.id = id;
        this.name = name;
        this.select = select;
        this.bgUnSelected = bgUnSelected;
        this.bgSelected = bgSelected;
    }

    public static TagItem createWithId(String id, String name, boolean select) {
        // Uses the same preset colour pair as createWithName, but with the given id.
        return new TagItem(id, name, select, "#fff6f8fa", "#FF8813");
    }

    public static TagItem createWithName(String name, boolean select) {
        // The id is set to an empty string rather than null, so these items sort among the
        // non-null ids in compareTo.
        return new TagItem("", name, select, "#fff6f8fa", "#FF8813");
    }

    @Override
    public int compareTo(TagItem o) {
        // Returns 0 when both ids are equal or both are null. Other pairs are ordered by id,
        // with null ids last.
        if (o == null) return -1;
        if (o.id == null) return id == null ? 0 : -1;
        if (id == null) return 1;
        // Ids compare by char value, so "B" sorts before "a".
        return id.compareTo(o.id);
    }

    @Override
    public String toString() {
        return "IDNameBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", select=" + select +
                ", bgUnSelected='" + bgUnSelected + '\'' +
                ", bgSelected='" + bgSelected + '\'' +
                '}';
    }

    public TagItem(Parcel in) {
        // Fields are read in the same order writeToParcel writes them; adding or reordering a
        // field means changing both methods together.
        id = in.readString();
        name = in.readString();
        // The flag travels as a single byte, 1 for true and 0 for false.
        select = in.readByte() != 0;
        bgUnSelected = in.readString();
        bgSelected = in.readString();
    }

    public static final Creator<TagItem> CREATOR = new Creator<TagItem>() {
        @Override
        public TagItem createFromParcel(Parcel in) {
            return new TagItem(in);
        }

        @Override
        public TagItem[] newArray(int size) {
            return new TagItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeString(bgUnSelected);
        dest.writeString(bgSelected);
    }
}
