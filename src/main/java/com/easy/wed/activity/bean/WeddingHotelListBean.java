/*
 * Carries a list of WeddingHotelListInfoBean entries on top of AbstractBaseBean; toString prints
 * the list, or "null" when it was never set.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class WeddingHotelListBean extends AbstractBaseBean{

	
	private static final long serialVersionUID = -3495274936669886933L;
	
	private List<WeddingHotelListInfoBean> list ;

	public List<WeddingHotelListInfoBean> getList() {
		return list;
	}

	public void setList(List<WeddingHotelListInfoBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "WeddingHotelListBean [list=" + list + "]";
	}
	
	

}
