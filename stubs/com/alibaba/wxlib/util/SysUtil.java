package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the OpenIM SDK's process helper. The app runs in one process here, the main one;
 * the SDK's separate TCMS service process does not exist.
 */
public class SysUtil {
	private static Application application;

	public static void setApplication(Application app) {
		application = app;
	}

	public static Application getApplication() {
		return application;
	}

	public static boolean isTCMSServiceProcess(Context context) {
		return false;
	}

	public static boolean isMainProcess(Context context) {
		return true;
	}
}
