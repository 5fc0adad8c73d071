/*
 * One region in the demand-posting area picker; unlike LocationBean, the id and haschild are ints,
 * so both read 0 when unset.
 */
package com.easy.wed.activity.bean;

/**
 * 地区 (发布需求): haschild 为 1 时有下级.
 */
public class SelectAreaInfoBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Int id, so an id that is missing reads the same as 0.
	 */
	private int locationId;

	private String locationName;

	private int haschild;

	public int getLocationId() {
		return locationId;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public int getHaschild() {
		return haschild;
	}

	public void setHaschild(int haschild) {
		this.haschild = haschild;
	}
}
