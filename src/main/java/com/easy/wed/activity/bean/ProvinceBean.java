/*
 * A province with its code, name and the cities under it, giving a two-level tree for region
 * pickers.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * 省份及其城市.
 */
public class ProvinceBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Code kept as a string apart from provinceName; nothing in this class ties it to the cities'
	 * own codes.
	 */
	private String provinceCode;

	private String provinceName;

	/**
	 * CityBean entries held by reference, in the order set.
	 */
	private List<CityBean> cityList;

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public List<CityBean> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityBean> cityList) {
		this.cityList = cityList;
	}
}
