/*
 * No-argument scroll notification callback for implementers to react to.
 */
package com.easy.wed.activity.itf;

public interface OnScrollListener {
	public void onScroll();
}
