/*
 * Wraps a scene category response on AbstractBaseBean: the current category's name and id, plus a
 * list of SuppliesListInfoBean entries.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * <b>产品模块：</b>首页-场景首页
 * <b>功能说明：</b>场景分类对象
 */

public class SuppliesListBean extends AbstractBaseBean {

	private static final long serialVersionUID = 8399059469238053504L;
	private String currentShopperAlias;// 当前分类名
	private int currentShopperAliasId;// 当前分类名id
	private List<SuppliesListInfoBean> list;

	public String getCurrentShopperAlias() {
		return currentShopperAlias;
	}

	public void setCurrentShopperAlias(String currentShopperAlias) {
		this.currentShopperAlias = currentShopperAlias;
	}

	public List<SuppliesListInfoBean> getList() {
		return list;
	}

	public void setList(List<SuppliesListInfoBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "SuppliesListBean [currentShopperAlias=" + currentShopperAlias + ", list=" + list + "]";
	}

	/**
	 * These accessors are named ShopperAliasId but read and write the currentShopperAliasId field.
	 * Code looking for a getCurrentShopperAliasId method will not find one.
	 */
	public int getShopperAliasId() {
		return currentShopperAliasId;
	}

	public void setShopperAliasId(int shopperAliasId) {
		this.currentShopperAliasId = shopperAliasId;
	}
}
