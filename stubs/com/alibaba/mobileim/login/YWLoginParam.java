package com.alibaba.mobileim.login;

/** Stand-in for the OpenIM SDK's login parameter: the app key and the password of the kit's account. */
public class YWLoginParam {
	private final String appKey;
	private final String password;

	public YWLoginParam(String appKey, String password) {
		this.appKey = appKey;
		this.password = password;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getPassword() {
		return password;
	}
}
