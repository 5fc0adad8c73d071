package com.alibaba.tcms.env;

import android.content.Context;

/** Stand-in for the OpenIM SDK's TCMS environment lookup: the stand-in service is always online. */
public class EnvManager {
	private static final EnvManager INSTANCE = new EnvManager();

	public static EnvManager getInstance() {
		return INSTANCE;
	}

	public TcmsEnvType getCurrentEnvType(Context context) {
		return TcmsEnvType.ONLINE;
	}
}
