/*
 * A selectable label that can travel both as Java-serialized data and as an Android Parcel. The
 * private Parcel constructor reads fields in exactly the order writeToParcel writes them, and
 * CREATOR is the hook the platform calls to rebuild instances from a Parcel.
 */
package com.easy.wed.activity.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 标签: checked 为选中, isNew 为用户新添加 (尚未提交).
 */
public class LabelBean implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String create_time;

	private String jid;

	private boolean checked;

	private boolean isNew;

	public LabelBean() {
	}

	/**
	 * Reads must mirror writeToParcel: four strings, then the two flags; swapping any step would
	 * put values into the wrong fields.
	 */
	private LabelBean(Parcel in) {
		id = in.readString();
		name = in.readString();
		create_time = in.readString();
		jid = in.readString();
		// Flags travel as ints: 1 reads back as true and any other value as false.
		checked = in.readInt() == 1;
		isNew = in.readInt() == 1;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(create_time);
		dest.writeString(jid);
		// Booleans go out as 1 or 0 for the reader above; for example checked true and isNew false
		// write 1 then 0.
		dest.writeInt(checked ? 1 : 0);
		dest.writeInt(isNew ? 1 : 0);
	}

	/**
	 * Required by Parcelable; newArray builds a typed array of the given size with every entry
	 * null.
	 */
	public static final Creator<LabelBean> CREATOR = new Creator<LabelBean>() {
		public LabelBean createFromParcel(Parcel in) {
			return new LabelBean(in);
		}

		public LabelBean[] newArray(int size) {
			return new LabelBean[size];
		}
	};
}
