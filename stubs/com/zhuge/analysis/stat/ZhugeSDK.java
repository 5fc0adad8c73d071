// Stand-in for Zhuge analytics (com.zhuge.analysis.stat), with the member names the app calls:
// each call is recorded in calls ("track 事件 {属性}"); nothing leaves the process.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ZhugeSDK {
	private static final ZhugeSDK instance = new ZhugeSDK();
	public final List<String> calls = new ArrayList<>();

	public static ZhugeSDK getInstance() {
		return instance;
	}

	/** 事件 */
	public void track(Context context, String event, JSONObject properties) {
		calls.add("track " + event + " " + properties);
	}

	/** 用户标识 */
	public void identify(Context context, String id, JSONObject properties) {
		calls.add("identify " + id + " " + properties);
	}

	/** 发送 */
	public void flush() {
		calls.add("flush");
	}

	/** 页面会话 */
	public void init(Context context) {
		// Zhuge's init starts the SDK with the app key from the manifest; this stub only records
		// the caller's class name.
		calls.add("session " + context.getClass().getSimpleName());
	}

	/** 调试 */
	public void openDebug() {
		calls.add("debug");
	}
}
