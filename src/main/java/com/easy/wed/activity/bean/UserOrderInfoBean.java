/*
 * An order as two UserOrderInfoItemBean parts, hotel and planner, and also a list row that wraps
 * one item with a viewType.
 */
package com.easy.wed.activity.bean;

/**
 * 订单: 接口返回的 hotel 与 planner, 也是列表的一行 (itemInfo, viewType).
 */
public class UserOrderInfoBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private UserOrderInfoItemBean itemInfo;

	private int viewType;

	/**
	 * hotel and planner have getters only; itemInfo and viewType have setters and start as null
	 * and 0.
	 */
	private UserOrderInfoItemBean hotel;

	private UserOrderInfoItemBean planner;

	public UserOrderInfoItemBean getHotel() {
		return hotel;
	}

	public UserOrderInfoItemBean getPlanner() {
		return planner;
	}

	public UserOrderInfoItemBean getItemInfo() {
		return itemInfo;
	}

	public void setItemInfo(UserOrderInfoItemBean itemInfo) {
		this.itemInfo = itemInfo;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
}
