/*
 * Reports whether the search is now opened (true) or closed (false).
 */
package com.easy.wed.activity.itf;

public interface OnSearchStatusListener {
	public void onStatus(boolean isOpened);
}
