/*
 * Watches the SMS content provider and reads the newest inbox message on every change. If that
 * message's body contains the given signature, the first run of 4 to 8 digits in it goes to the
 * OnMessageLoader. register must run first, because onChange uses the Context it stores. The
 * main-Looper Handler makes onChange, and so the loader, run on the main thread.
 */
package com.framework.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取短信验证码：监听短信收件箱，最新一条短信带有给定的签名时，把其中的数字验证码交给 OnMessageLoader。
 */
public class CurrorReadVerifyCode extends ContentObserver {

	private static final Uri SMS_URI = Uri.parse("content://sms/");
	private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");
	/**
	 * Takes the first run of at least 4 digits: "code 482913" gives 482913, a 3-digit run is
	 * skipped, and a 10-digit run gives its first 8 digits.
	 */
	private static final Pattern CODE = Pattern.compile("\\d{4,8}");

	private final String smsSignature;
	private final OnMessageLoader loader;
	private Context context;

	public interface OnMessageLoader {
		public void onMessage(String code);
	}

	public CurrorReadVerifyCode(String smsSignature, OnMessageLoader loader) {
		super(new Handler(Looper.getMainLooper()));
		this.smsSignature = smsSignature;
		this.loader = loader;
	}

	public void register(Context context) {
		this.context = context;
		// 重复注册只保留一个观察者
		context.getContentResolver().unregisterContentObserver(this);
		context.getContentResolver().registerContentObserver(SMS_URI, true, this);
	}

	public void unregister(Context context) {
		context.getContentResolver().unregisterContentObserver(this);
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = null;
		try {
			// Sorting by date descending puts the newest message in the first row.
			cursor = context.getContentResolver().query(SMS_INBOX_URI, new String[] { "body" }, null, null, "date desc");
			// A null cursor or an empty inbox ends the check with no callback.
			if (cursor == null || !cursor.moveToFirst()) {
				return;
			}
			String body = cursor.getString(0);
			if (body != null && body.contains(smsSignature)) {
				Matcher matcher = CODE.matcher(body);
				if (matcher.find()) {
					loader.onMessage(matcher.group());
				}
			}
		} catch (SecurityException e) {
			// 没有读短信的权限
		} finally {
			// The cursor is closed on every path, including the early return and a
			// SecurityException.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
