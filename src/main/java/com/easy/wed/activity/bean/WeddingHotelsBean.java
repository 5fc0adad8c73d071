/*
 * Carries a list of FilterListBean entries named selectedList on top of AbstractBaseBean; toString
 * prints that list, or "null" when it was never set.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class WeddingHotelsBean extends AbstractBaseBean {

	private static final long serialVersionUID = -3728108990333211217L;
	
	private List<FilterListBean> selectedList ;

	public List<FilterListBean> getSelectedList() {
		return selectedList;
	}

	public void setSelectedList(List<FilterListBean> selectedList) {
		this.selectedList = selectedList;
	}

	@Override
	public String toString() {
		return "WeddingHotelsBean [selectedList=" + selectedList + "]";
	}
	

}
