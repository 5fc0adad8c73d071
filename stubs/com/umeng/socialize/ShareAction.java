// Stand-in for Umeng share 6.x (com.umeng.socialize): a share to a set-up platform is recorded in
// SHARED (platform, title, text, target url, image) and answered with success on the main thread;
// a platform that PlatformConfig did not set up answers an error. Config.dialog shows meanwhile.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
	public static final List<ShareAction> SHARED = new ArrayList<>();

	private final Activity activity;
	private UMShareListener callback;
	public SHARE_MEDIA platform;
	public String title, text, targetUrl;
	public UMImage media;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public void share() {
		if (Config.dialog != null && !activity.isFinishing()) {
			Config.dialog.show();
		}
		final boolean configured = PlatformConfig.configs.containsKey(platform);
		if (configured) {
			SHARED.add(this);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (Config.dialog != null && Config.dialog.isShowing()) {
					Config.dialog.dismiss();
				}
				if (callback == null) {
					return;
				}
				if (configured) {
					callback.onResult(platform);
				} else {
					callback.onError(platform, new IllegalStateException(platform + " is not set up"));
				}
			}
		});
	}

	@Override
	public String toString() {
		return platform + " " + title + " " + text + " " + targetUrl + " " + media;
	}
}
