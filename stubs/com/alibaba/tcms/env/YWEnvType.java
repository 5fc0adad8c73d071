package com.alibaba.tcms.env;

/** Stand-in for the OpenIM SDK's environment type. */
public enum YWEnvType {
	ONLINE, PRE, TEST
}
