package com.alibaba.tcms.env;

/** Stand-in for the OpenIM SDK's TCMS environment type. */
public enum TcmsEnvType {
	ONLINE, PRE, TEST, DAILY
}
