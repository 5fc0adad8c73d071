/*
 * One row of the wedding-hotel list: hotel id, name, address, detail url and avatar, plus price,
 * table, review and case figures as strings, and viewType and page as ints.
 */
package com.easy.wed.activity.bean;

/**
 * 婚宴酒店列表项.
 */
public class WeddingHotelListInfoBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String hotelId;

	private String hotelName;

	private String address;

	private String url;

	private String avatar;

	/**
	 * Row kind for the list; 0 when unset.
	 */
	private int viewType;

	/**
	 * Price figure kept as text exactly as received, so it can be shown without formatting but
	 * must be parsed for any sums.
	 */
	private String yijiePrice;

	/**
	 * Table figure, also held as text.
	 */
	private String yijieTable;

	/**
	 * Review and case counts are strings too, so sorting them as text would put "10" before "9".
	 */
	private String judgeNumber;

	private String caseNumber;

	/**
	 * Free-text type string; no values are checked here.
	 */
	private String type;

	private int page;

	public int getPage() {
		return page;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public String getYijiePrice() {
		return yijiePrice;
	}

	public void setYijiePrice(String yijiePrice) {
		this.yijiePrice = yijiePrice;
	}

	public String getYijieTable() {
		return yijieTable;
	}

	public void setYijieTable(String yijieTable) {
		this.yijieTable = yijieTable;
	}

	public String getJudgeNumber() {
		return judgeNumber;
	}

	public void setJudgeNumber(String judgeNumber) {
		this.judgeNumber = judgeNumber;
	}

	public String getCaseNumber() {
		return caseNumber;
	}

	public void setCaseNumber(String caseNumber) {
		this.caseNumber = caseNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
