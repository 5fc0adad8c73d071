/*
 * Wraps one LabelBackBean together with the code and message fields inherited from
 * AbstractBaseBean, and passes all three through a Parcel.
 */
package com.lib.community.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LabelList extends AbstractBaseBean implements Parcelable {
    LabelBackBean res;

    public LabelBackBean getRes() {
        return res;
    }

    public void setRes(LabelBackBean res) {
        this.res = res;
    }

    @Override
    public String toString() {
        return "LabelList{" +
                "res=" + res +
                '}';
    }

    /**
     * Returns 0 because nothing written here contains file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order res, code, message must match the read order in the private constructor
        // below.
        dest.writeParcelable(this.res, 0);
        dest.writeInt(this.code);
        dest.writeString(this.message);
    }

    public LabelList() {
    }

    private LabelList(Parcel in) {
        // Passing LabelBackBean's class loader lets the Parcel find that class's CREATOR when it
        // rebuilds the nested object.
        this.res = (LabelBackBean) in.readParcelable(LabelBackBean.class.getClassLoader());
        this.code = in.readInt();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<LabelList> CREATOR = new Parcelable.Creator<LabelList>() {
        @Override
        public LabelList createFromParcel(Parcel source) {
            return new LabelList(source);
        }

        @Override
        public LabelList[] newArray(int size) {
            return new LabelList[size];
        }
    };
}
