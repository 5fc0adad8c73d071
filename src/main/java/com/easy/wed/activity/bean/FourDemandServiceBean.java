/*
 * Wraps a list of FourDemandServiceListBean entries under serviceList on top of AbstractBaseBean;
 * toString prints the list.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class FourDemandServiceBean extends AbstractBaseBean{

	/**
	 * Fixes the Java serialization id, so it stays the same when fields change.
	 */
	private static final long serialVersionUID = -6884011449632266725L;
	
	private List<FourDemandServiceListBean> serviceList;

	public List<FourDemandServiceListBean> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<FourDemandServiceListBean> serviceList) {
		this.serviceList = serviceList;
	}

	@Override
	public String toString() {
		return "FourDemandServiceBean [serviceList=" + serviceList + "]";
	}
	
	
	
}
