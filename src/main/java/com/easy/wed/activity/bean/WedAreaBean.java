/*
 * The chosen wedding region as four levels, country, province, city and county, each an int id
 * with a name. It is Parcelable only, not Serializable, so it travels between Android components
 * as a Parcel: writeToParcel writes each level's id then name, top level first, and the private
 * constructor reads them back in the same order.
 */
package com.easy.wed.activity.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的婚礼地区: 国家, 省, 市, 县; id 为 0 时未选.
 */
public class WedAreaBean implements Parcelable {

	private int countryId;
	private String countryName;
	private int provinceId;
	private String provinceName;
	private int cityId;
	private String cityName;
	private int xianLevelId;
	private String xianLevelName;

	/**
	 * Leaves every id at 0 and every name null.
	 */
	public WedAreaBean() {
	}

	/**
	 * Must read exactly as writeToParcel writes: int then string for each level, country first;
	 * one mismatch would shift every later field.
	 */
	private WedAreaBean(Parcel in) {
		countryId = in.readInt();
		countryName = in.readString();
		provinceId = in.readInt();
		provinceName = in.readString();
		cityId = in.readInt();
		cityName = in.readString();
		xianLevelId = in.readInt();
		xianLevelName = in.readString();
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getXianLevelId() {
		return xianLevelId;
	}

	public void setXianLevelId(int xianLevelId) {
		this.xianLevelId = xianLevelId;
	}

	public String getXianLevelName() {
		return xianLevelName;
	}

	public void setXianLevelName(String xianLevelName) {
		this.xianLevelName = xianLevelName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order defines the parcel layout; for example country 1 "A" then province 2 "B"
		// writes int 1, string A, int 2, string B, and so on down to the county.
		dest.writeInt(countryId);
		dest.writeString(countryName);
		dest.writeInt(provinceId);
		dest.writeString(provinceName);
		dest.writeInt(cityId);
		dest.writeString(cityName);
		dest.writeInt(xianLevelId);
		dest.writeString(xianLevelName);
	}

	/**
	 * Platform hook for rebuilding from a Parcel; newArray returns an array of nulls of the
	 * requested size.
	 */
	public static final Creator<WedAreaBean> CREATOR = new Creator<WedAreaBean>() {
		public WedAreaBean createFromParcel(Parcel in) {
			return new WedAreaBean(in);
		}

		public WedAreaBean[] newArray(int size) {
			return new WedAreaBean[size];
		}
	};
}
