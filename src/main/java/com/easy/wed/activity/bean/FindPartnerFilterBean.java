/*
 * Wraps a list of ShopperModleListBean under data on top of AbstractBaseBean; toString prints the
 * list.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class FindPartnerFilterBean extends AbstractBaseBean{

	/**
	 * Fixes the Java serialization id, so it stays the same when fields change.
	 */
	private static final long serialVersionUID = -8090688453918732736L;

	private List<ShopperModleListBean> data;

	public List<ShopperModleListBean> getData() {
		return data;
	}

	public void setData(List<ShopperModleListBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "FindPartnerFilterBean [data=" + data + "]";
	}
	
	
}
