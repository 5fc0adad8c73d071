/*
 * Carries a list of incard id strings and has no base class. setIncardIds keeps the caller's list
 * object rather than a copy.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class DeleteInCardBean {

	private List<String> incardIds;

	@Override
	public String toString() {
		return "DeleteInCardBean [incardIds=" + incardIds + "]";
	}

	public List<String> getIncardIds() {
		return incardIds;
	}

	public void setIncardIds(List<String> incardIds) {
		this.incardIds = incardIds;
	}

}
