/*
 * One hotel banquet menu: its id, title, price and the ordered rows (HotelMenuInfoBean) that make
 * it up.
 */
package com.easy.wed.activity.bean;

/**
 * 酒店菜单.
 */
public class HotelMenuBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String menuId;

	private String menuTitle;

	/**
	 * Price stays text as received, so display it directly and parse it before comparing prices.
	 */
	private String menuPrice;

	/**
	 * Menu rows in the order they were set; the list is held by reference, not copied.
	 */
	private java.util.List<HotelMenuInfoBean> menuContent;

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getMenuTitle() {
		return menuTitle;
	}

	public void setMenuTitle(String menuTitle) {
		this.menuTitle = menuTitle;
	}

	public String getMenuPrice() {
		return menuPrice;
	}

	public void setMenuPrice(String menuPrice) {
		this.menuPrice = menuPrice;
	}

	public java.util.List<HotelMenuInfoBean> getMenuContent() {
		return menuContent;
	}

	public void setMenuContent(java.util.List<HotelMenuInfoBean> menuContent) {
		this.menuContent = menuContent;
	}
}
