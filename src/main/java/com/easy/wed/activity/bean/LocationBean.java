/*
 * One region in the review area picker: id, name and two flags, all kept as strings.
 */
package com.easy.wed.activity.bean;

/**
 * 地区 (评价): haschild 为 "1" 时有下级, isMunicipality 为 "1" 时是直辖市.
 */
public class LocationBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String locationId;

	private String locationName;

	/**
	 * Stored as a string, not an int, so any test must compare text; an unset value is null rather
	 * than "0".
	 */
	private String haschild;

	private String isMunicipality;

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getHaschild() {
		return haschild;
	}

	public void setHaschild(String haschild) {
		this.haschild = haschild;
	}

	public String getIsMunicipality() {
		return isMunicipality;
	}

	public void setIsMunicipality(String isMunicipality) {
		this.isMunicipality = isMunicipality;
	}
}
