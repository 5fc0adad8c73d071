/*
 * Holds one picture entry (id, path, type). It implements both Serializable and Parcelable, so it
 * can travel in Intent extras either way. The parcel form is the three strings in a fixed order.
 */
package com.easy.wed.activity.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 待上传的图片: type 为 "0" 是添加按钮, "1" 是图片.
 */
public class AddPicBean implements java.io.Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String path;

	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order id, path, type must match the read order in createFromParcel. Changing
		// one side alone mixes up the fields.
		dest.writeString(id);
		dest.writeString(path);
		dest.writeString(type);
	}

	public static final Parcelable.Creator<AddPicBean> CREATOR = new Parcelable.Creator<AddPicBean>() {
		public AddPicBean createFromParcel(Parcel in) {
			// Built with the no-argument constructor, with the fields set directly as they are
			// read.
			AddPicBean bean = new AddPicBean();
			bean.id = in.readString();
			bean.path = in.readString();
			bean.type = in.readString();
			return bean;
		}

		public AddPicBean[] newArray(int size) {
			return new AddPicBean[size];
		}
	};
}
