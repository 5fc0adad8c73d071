/*
 * Single Refresh callback that implementers use to reload a web view.
 */
package com.easy.wed.activity.itf;

public interface WebViewRefreshListener {
	public void Refresh();
}
