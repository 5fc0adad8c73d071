// Stand-in for Baidu mobile stats (com.baidu.mobstat, mtj-sdk): the served 4.0.7.6 jar holds Java 7
// class files without stack map frames, which this JVM refuses to load. Each call the app makes is
// recorded in CALLS; nothing leaves the process.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {
	public static final List<String> CALLS = new ArrayList<>();

	public static void onResume(Context context) {
		CALLS.add("resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		CALLS.add("pause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId, String label, int acc) {
		CALLS.add("event " + eventId + " " + label + " " + acc);
	}

	public static void setAppChannel(Context context, String channel, boolean withCache) {
		CALLS.add("channel " + channel);
	}

	public static void setOn(Context context, int type) {
		CALLS.add("on " + type);
	}

	public static void setDebugOn(boolean debug) {
		CALLS.add("debug " + debug);
	}
}
