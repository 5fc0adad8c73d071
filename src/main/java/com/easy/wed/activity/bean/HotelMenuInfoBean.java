/*
 * A single line of a hotel menu, a title and its content text, gathered into lists held by
 * HotelMenuBean.menuContent.
 */
package com.easy.wed.activity.bean;

/**
 * 菜单中的一行.
 */
public class HotelMenuInfoBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
