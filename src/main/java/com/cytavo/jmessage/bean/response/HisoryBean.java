/*
 * Moves a saved highlight text between activities as a Parcelable. writeToParcel writes id, text
 * and the selection flag, and CREATOR reads them back in that same order into a fresh bean.
 */
package com.cytavo.jmessage.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved job-highlight text. selected is only the list's check state.
 */
public class HisoryBean implements Parcelable {

    private int descriptionId;

    private String description;

    private boolean selected;

    public int getDescriptionId() {
        return descriptionId;
    }

    public void setDescriptionId(int descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(descriptionId);
        dest.writeString(description);
        // The flag travels as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(selected ? 1 : 0);
    }

    public static final Parcelable.Creator<HisoryBean> CREATOR = new Parcelable.Creator<HisoryBean>() {
        @Override
        public HisoryBean createFromParcel(Parcel in) {
            HisoryBean bean = new HisoryBean();
            // Reads must mirror writeToParcel's order exactly; reordering either side shifts every
            // later value into the wrong field.
            bean.descriptionId = in.readInt();
            bean.description = in.readString();
            bean.selected = in.readInt() == 1;
            return bean;
        }

        @Override
        public HisoryBean[] newArray(int size) {
            // Required by Parcelable.Creator for arrays of this type; the elements start as null.
            return new HisoryBean[size];
        }
    };
}
