/*
 * Holds a list of DiaryCategoryInfoBean entries under categoryList, with a plain getter and
 * setter. toString prints the list, or categoryList=null when unset.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class DiaryCategoryBean extends AbstractBaseBean {

	private static final long serialVersionUID = 6791486401279949132L;

	private List<DiaryCategoryInfoBean> categoryList;

	public List<DiaryCategoryInfoBean> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<DiaryCategoryInfoBean> categoryList) {
		this.categoryList = categoryList;
	}

	@Override
	public String toString() {
		return "DiaryCategoryBean [categoryList=" + categoryList + "]";
	}

}
