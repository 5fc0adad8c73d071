/*
 * Holds one menu entry's icon, span count, title and tag, set in the constructor and read through
 * getters; there are no setters, though the fields are package-private.
 */
package com.easy.wed.activity.bean;

public class DragHomeMenuItem {
	String tag;
	int mIcon;
	int mSpans;
	String mTitle;

	public DragHomeMenuItem(int icon, int spans, String title, String tag) {
		mIcon = icon;
		mSpans = spans;
		mTitle = title;
		this.tag = tag;
	}
	
	public int getSpans() {
		return mSpans;
	}

	public String getTag() {
		return tag;
	}

	public int getIcon(){
		return mIcon;
	}

	public String getTitle() {
		return mTitle;
	}	
	
	
	
}
