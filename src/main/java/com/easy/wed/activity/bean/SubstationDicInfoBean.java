/*
 * One city site in the site picker: an id, a name and three int flags for the server's
 * current-city mark, a checked state and the row's viewType.
 */
package com.easy.wed.activity.bean;

/**
 * 分站 (城市): is_selected 为 1 是当前城市.
 */
public class SubstationDicInfoBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int siteId;

	private String name;

	private int is_selected;

	/**
	 * Held apart from is_selected, so changing one never changes the other; both default to 0.
	 */
	private int isChecked;

	/**
	 * Row kind for a list of sites; 0 until set.
	 */
	private int viewType;

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIs_selected() {
		return is_selected;
	}

	public void setIs_selected(int is_selected) {
		this.is_selected = is_selected;
	}

	public int getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
}
