package com.alibaba.mobileim.login;

/** Stand-in for the OpenIM SDK's connection state listener; code -3: the account logged in elsewhere. */
public interface IYWConnectionListener {
	void onReConnecting();

	void onReConnected();

	void onDisconnect(int code, String info);
}
