/*
 * Carries a list of LabelBean items and a count string, and can move between Android components as
 * a Parcelable. writeToParcel writes the list and then the count. The private Parcel constructor
 * must read them back in that same order.
 */
package com.easy.wed.activity.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LabelBackBean implements Parcelable {


    ArrayList<LabelBean> list;

    /**
     * A String that is not derived from list.size(), so the two values can disagree.
     */
    String count;

    public ArrayList<LabelBean> getList() {
        return list;
    }

    public void setList(ArrayList<LabelBean> list) {
        this.list = list;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "LabelBackBean{" +
                "list=" + list +
                ", count='" + count + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable is used for the list, so each LabelBean must be serializable for this
        // write to succeed.
        dest.writeSerializable(list);
        dest.writeString(count);
    }

    /**
     * Android looks up this field by the name CREATOR when rebuilding the object. createFromParcel
     * and newArray delegate to the two helpers defined beside them.
     */
    public static final Parcelable.Creator<LabelBackBean> CREATOR = new Parcelable.Creator<LabelBackBean>() {
        public LabelBackBean readLabelBackBean(Parcel src) {
            return new LabelBackBean(src);
        }

        public LabelBackBean[] newLabelBackBeanArray(int size) {
            return new LabelBackBean[size];
        }

        @Override
        public LabelBackBean createFromParcel(Parcel source) {
            return readLabelBackBean(source);
        }


        @Override
        public LabelBackBean[] newArray(int size) {
            return newLabelBackBeanArray(size);
        }
    };

    public LabelBackBean() {
    }

    private LabelBackBean(Parcel parcel) {
        // Unchecked cast of the deserialized value. A null list that was written out comes back as
        // null.
        this.list = (ArrayList<LabelBean>) parcel.readSerializable();
        this.count = parcel.readString();
    }
}
