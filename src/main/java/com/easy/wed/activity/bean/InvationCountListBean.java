/*
 * One reply group of an invitation: a head count as text and the guests who fall into that group.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * 请柬回执的一组 (赴宴/待定/缺席): 人数与宾客.
 */
public class InvationCountListBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Count kept as a string exactly as received; it is not derived from guestList, so the two can
	 * disagree.
	 */
	private String number;

	private List<InvationCountDataBean> guestList;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public List<InvationCountDataBean> getGuestList() {
		return guestList;
	}

	public void setGuestList(List<InvationCountDataBean> guestList) {
		this.guestList = guestList;
	}
}
