// Stand-in for Baidu push (com.baidu.android.pushservice): startWork binds this install (ids
// derived from the api key and package) and broadcasts the result to the app's
// PushMessageReceiver; deliverMessage and clickNotification are the push service's side, a
// message or a notification click broadcast to the receiver as Android delivers it.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushManager {
	public static String apiKey;
	public static boolean lbsEnabled;
	public static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<>();

	public static void enableLbs(Context context) {
		lbsEnabled = true;
	}

	/**
	 * The bind ids here are hashes of the api key and package name, so every call gives the same
	 * ids, while Baidu push gets them from its server when the install binds.
	 */
	public static void startWork(Context context, int loginType, String key) {
		apiKey = key;
		Intent intent = receive(context, "method_bind");
		if (TextUtils.isEmpty(key)) {
			intent.putExtra("error", 30602);
		} else {
			String seed = context.getPackageName() + "/" + key;
			intent.putExtra("appid", id("appid:" + key));
			intent.putExtra("user_id", id("user:" + seed));
			intent.putExtra("channel_id", id("channel:" + seed));
		}
		context.sendBroadcast(intent);
	}

	public static void stopWork(Context context) {
		apiKey = null;
		context.sendBroadcast(receive(context, "method_unbind"));
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	public static void deliverMessage(Context context, String message, String customContent) {
		context.sendBroadcast(intent(context, PushMessageReceiver.ACTION_MESSAGE)
				.putExtra("message", message).putExtra("custom_content", customContent));
	}

	public static void clickNotification(Context context, String title, String description, String customContent) {
		context.sendBroadcast(intent(context, PushMessageReceiver.ACTION_CLICK).putExtra("title", title)
				.putExtra("description", description).putExtra("custom_content", customContent));
	}

	private static Intent receive(Context context, String method) {
		return intent(context, PushMessageReceiver.ACTION_RECEIVE).putExtra("method", method)
				.putExtra("request_id", id(method + System.nanoTime()));
	}

	private static Intent intent(Context context, String action) {
		return new Intent(action).setPackage(context.getPackageName());
	}

	private static String id(String seed) {
		return Long.toUnsignedString(UUID.nameUUIDFromBytes(seed.getBytes()).getMostSignificantBits());
	}
}
