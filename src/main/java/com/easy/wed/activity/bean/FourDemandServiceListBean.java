/*
 * Holds one service entry as four Strings, type, title, detail and yijiePrice, with getters,
 * setters and a toString that lists all four. Every value, the price included, stays a String, so
 * any arithmetic needs parsing by the caller.
 */
package com.easy.wed.activity.bean;

public class FourDemandServiceListBean {
	private String serviceType;
	private String serviceTitle;
	private String detail;
	private String yijiePrice;
	
	
	public String getServiceType() {
		return serviceType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	public String getServiceTitle() {
		return serviceTitle;
	}
	public void setServiceTitle(String serviceTitle) {
		this.serviceTitle = serviceTitle;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getYijiePrice() {
		return yijiePrice;
	}
	public void setYijiePrice(String yijiePrice) {
		this.yijiePrice = yijiePrice;
	}
	@Override
	public String toString() {
		return "FourDemandServiceListBean [serviceType=" + serviceType
				+ ", serviceTitle=" + serviceTitle + ", detail=" + detail
				+ ", yijiePrice=" + yijiePrice + "]";
	}
}
