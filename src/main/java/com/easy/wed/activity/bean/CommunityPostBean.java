/*
 * Wraps one CommunityPostInfoBean under data with a plain getter and setter. toString nests it,
 * e.g. CommunityPostBean [data=null] when unset.
 */
package com.easy.wed.activity.bean;

public class CommunityPostBean extends AbstractBaseBean {

	private static final long serialVersionUID = -1236238524285222503L;

	private CommunityPostInfoBean data;

	public CommunityPostInfoBean getData() {
		return data;
	}

	public void setData(CommunityPostInfoBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "CommunityPostBean [data=" + data + "]";
	}

}
