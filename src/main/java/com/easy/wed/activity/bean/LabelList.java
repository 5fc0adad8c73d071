/*
 * Pairs a LabelBackBean result with the code and message fields inherited from AbstractBaseBean,
 * and makes the whole object Parcelable. writeToParcel writes res, code and message in that order.
 * The private Parcel constructor reads them back in the same order, so any new field must be added
 * at the same position in both.
 */
package com.easy.wed.activity.bean;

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested Parcelable with flags 0, so its own writeToParcel runs inside this
        // parcel.
        dest.writeParcelable(res, 0);
        dest.writeInt(code);
        dest.writeString(message);
    }

    public static final Parcelable.Creator<LabelList> CREATOR = new Parcelable.Creator<LabelList>() {
        public LabelList readLabelList(Parcel src) {
            return new LabelList(src);
        }

        public LabelList[] newLabelListArray(int size) {
            return new LabelList[size];
        }

        @Override
        public LabelList createFromParcel(Parcel source) {
            return readLabelList(source);
        }


        @Override
        public LabelList[] newArray(int size) {
            return newLabelListArray(size);
        }
    };

    /**
     * Public no-argument constructor for building an instance in code. Within this class, only
     * CREATOR calls the private Parcel constructor.
     */
    public LabelList() {
    }

    private LabelList(Parcel parcel) {
        // Passing LabelBackBean's class loader lets the parcel find that class and its CREATOR
        // while unmarshalling the nested object.
        this.res = parcel.readParcelable(LabelBackBean.class.getClassLoader());
        this.code = parcel.readInt();
        this.message = parcel.readString();
    }
}
