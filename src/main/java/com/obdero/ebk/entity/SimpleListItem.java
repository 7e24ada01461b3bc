/*
 * Parcelable list item holding a value string and a select flag. Instances come only from a
 * Parcel, through CREATOR or the protected constructor.
 */
package com.obdero.ebk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleListItem implements Parcelable {
    private String value;
    private boolean select;

    /**
     * Reads in the same order writeToParcel writes: the string first, then one byte. Changing
     * either order alone misreads the data.
     */
    protected SimpleListItem(Parcel in) {
        value = in.readString();
        // Any nonzero byte means true; the writer only emits 1 or 0, so true becomes 1 and reads
        // back as true.
        select = in.readByte() != 0;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the item holds only a string and a flag and writes no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        // Booleans go out as a single byte: 1 for true, 0 for false.
        dest.writeByte((byte) (select ? 1 : 0));
    }

    public static final Creator<SimpleListItem> CREATOR = new Creator<SimpleListItem>() {
        @Override
        public SimpleListItem createFromParcel(Parcel in) {
            return new SimpleListItem(in);
        }

        @Override
        public SimpleListItem[] newArray(int size) {
            // The array returned has the requested size, with every slot null.
            return new SimpleListItem[size];
        }
    };
}
