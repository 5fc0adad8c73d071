/*
 * One cell of an image grid: url holds the picture address, and viewType, 0 until set, tells which
 * of the two cell kinds to draw.
 */
package com.easy.wed.activity.bean;

/**
 * 图片格子: viewType 1 为添加按钮, 2 为图片.
 */
public class ImageBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	private int viewType;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
}
