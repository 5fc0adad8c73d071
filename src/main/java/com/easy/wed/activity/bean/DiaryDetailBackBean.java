/*
 * Wraps a single DiaryDetailBean under data on top of AbstractBaseBean; toString shows only that
 * nested bean.
 */
package com.easy.wed.activity.bean;

public class DiaryDetailBackBean extends AbstractBaseBean{
	private DiaryDetailBean data;

	public DiaryDetailBean getData() {
		return data;
	}

	public void setData(DiaryDetailBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "DiaryDetailBackBean{data=" + data + "}";
	}
	
	
}
