// Stand-in for Baidu update check (com.baidu.kirin): records the calls; with no update service
// here, each check answers on the main thread that the app is up to date.
package com.baidu.kirin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.kirin.objects.KirinCheckState;

import java.util.HashMap;

public class StatUpdateAgent {
	public static boolean testMode;
	public static int checks;

	public static void setTestMode() {
		testMode = true;
	}

	public static void checkUpdate(Context context, boolean isManual, final CheckUpdateListener listener) {
		checks++;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.checkUpdateResponse(KirinCheckState.ALREADY_UP_TO_DATE, new HashMap<String, String>());
			}
		});
	}
}
