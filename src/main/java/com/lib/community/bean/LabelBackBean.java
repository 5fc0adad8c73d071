/*
 * Carries a list of LabelBean entries and a count string through an Android Parcel. writeToParcel
 * and the private Parcel constructor must keep the same field order, list then count, because a
 * Parcel is read back sequentially.
 */
package com.lib.community.bean;

import com.easy.wed.activity.bean.LabelBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LabelBackBean implements Parcelable {
    ArrayList<LabelBean> list;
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
        // writeSerializable uses Java serialization, so every LabelBean in the list must be
        // serializable or writing fails at runtime.
        dest.writeSerializable(this.list);
        dest.writeString(this.count);
    }

    public LabelBackBean() {
    }

    private LabelBackBean(Parcel in) {
        // The cast to ArrayList<LabelBean> is unchecked, so a wrong element type only shows up
        // when that element is used.
        this.list = (ArrayList<LabelBean>) in.readSerializable();
        this.count = in.readString();
    }

    public static final Parcelable.Creator<LabelBackBean> CREATOR = new Parcelable.Creator<LabelBackBean>() {
        @Override
        public LabelBackBean createFromParcel(Parcel source) {
            return new LabelBackBean(source);
        }

        @Override
        public LabelBackBean[] newArray(int size) {
            return new LabelBackBean[size];
        }
    };
}
