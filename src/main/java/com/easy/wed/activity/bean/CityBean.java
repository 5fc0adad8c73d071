/*
 * Serializable holder for a city's name, code and sort letters. CityAdapter reads sortLetters and
 * cityName.
 */
package com.easy.wed.activity.bean;

/**
 * 城市选择列表的一行: sortLetters 为拼音首字母.
 */
public class CityBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String cityName;

	private String cityCode;

	/**
	 * CityAdapter reads charAt(0) of this value, so it must not be empty for rows shown there.
	 */
	private String sortLetters;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
