// Stand-in for AMap location (com.amap.api.location): a location read from the system properties
// amap.location.<field> (country, province, city, district, street, cityCode, adCode, latitude,
// longitude); without amap.location.city there is no fix (error 13, empty fields).
package com.amap.api.location;

public class AMapLocation {
	private final String country, province, city, district, street, cityCode, adCode;
	private final double latitude, longitude;
	private final int errorCode;

	AMapLocation() {
		country = read("country");
		province = read("province");
		city = read("city");
		district = read("district");
		street = read("street");
		cityCode = read("cityCode");
		adCode = read("adCode");
		latitude = number("latitude");
		longitude = number("longitude");
		errorCode = city.isEmpty() ? 13 : 0;
	}

	private static String read(String field) {
		return System.getProperty("amap.location." + field, "");
	}

	private static double number(String field) {
		return read(field).isEmpty() ? 0 : Double.parseDouble(read(field));
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Province, city, district and street are joined with no separator, whereas AMap returns the
	 * address text that its location service supplies.
	 */
	public String getAddress() {
		return province + city + district + street;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}

	@Override
	public String toString() {
		return "errorCode=" + errorCode + "#latitude=" + latitude + "#longitude=" + longitude + "#address="
				+ getAddress() + "#cityCode=" + cityCode + "#adCode=" + adCode;
	}
}
