package com.alibaba.mobileim.contact;

/** Stand-in for the OpenIM SDK's contact. */
public interface IYWContact {
	String getShowName();

	String getUserId();

	String getAppKey();
}
