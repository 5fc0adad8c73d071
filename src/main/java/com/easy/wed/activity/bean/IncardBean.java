/*
 * Holds a list of IncardListInfoBean entries; the setter stores the given list itself and the
 * getter returns that same list, and toString prints the list with its elements.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * 名片组列表
 */
public class IncardBean extends AbstractBaseBean{

	private static final long serialVersionUID = -8051340448877145435L;
	
	private List<IncardListInfoBean> incardList;

	public List<IncardListInfoBean> getIncardList() {
		return incardList;
	}

	public void setIncardList(List<IncardListInfoBean> incardList) {
		this.incardList = incardList;
	}

	@Override
	public String toString() {
		return "IncardBean [incardList=" + incardList + "]";
	}
	
}
