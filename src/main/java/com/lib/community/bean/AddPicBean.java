/*
 * Parcelable record of a picture to upload, held as four strings: id, path, type and degree.
 */
package com.lib.community.bean;

/**
 * 待上传的图片: type 为 "0" 是添加按钮; degree 为旋转角度.
 */
public class AddPicBean implements android.os.Parcelable {

	/**
	 * Reads the four strings in the same order writeToParcel writes them; changing the order in
	 * only one of the two mixes up the fields.
	 */
	public static final Creator<AddPicBean> CREATOR = new Creator<AddPicBean>() {
		public AddPicBean createFromParcel(android.os.Parcel in) {
			AddPicBean bean = new AddPicBean();
			bean.id = in.readString();
			bean.path = in.readString();
			bean.type = in.readString();
			bean.degree = in.readString();
			return bean;
		}

		public AddPicBean[] newArray(int size) {
			return new AddPicBean[size];
		}
	};

	private String id;

	private String path;

	private String type;

	private String degree;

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

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The order written here, id, path, type, degree, is the order CREATOR reads them back.
	 */
	public void writeToParcel(android.os.Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(path);
		dest.writeString(type);
		dest.writeString(degree);
	}
}
