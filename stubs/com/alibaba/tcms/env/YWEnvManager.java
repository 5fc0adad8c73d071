package com.alibaba.tcms.env;

import android.content.Context;

/** Stand-in for the OpenIM SDK's environment lookup: the stand-in service is always online. */
public class YWEnvManager {
	public static YWEnvType getEnv(Context context) {
		return YWEnvType.ONLINE;
	}
}
