/*
 * Chooses whether a loading indicator shows while a request runs.
 */
package com.framework.net;

/**
 * SHOW 请求期间显示加载框.
 */
public enum LoadingType {
	SHOW, UNSHOW
}
