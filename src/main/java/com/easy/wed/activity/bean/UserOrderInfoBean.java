package com.easy.wed.activity.bean;

/**
 * 订单行.
 */
public class UserOrderInfoBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private UserOrderInfoItemBean itemInfo;

	private int viewType;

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
