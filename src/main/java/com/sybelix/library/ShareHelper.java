package com.sybelix.library;

import com.umeng.socialize.PlatformConfig;

/**
 * 分享平台配置：设置分享面板提供的平台（微信/朋友圈、QQ/QQ空间、新浪微博）。
 */
public class ShareHelper {
	// 各平台的应用标识
	private static final String WEIXIN_APP_ID = "easywed_weixin";
	private static final String WEIXIN_APP_SECRET = "easywed_weixin_secret";
	private static final String QQ_APP_ID = "easywed_qq";
	private static final String QQ_APP_KEY = "easywed_qq_key";
	private static final String SINA_APP_KEY = "easywed_sina";
	private static final String SINA_APP_SECRET = "easywed_sina_secret";

	public static void init() {
		PlatformConfig.setWeixin(WEIXIN_APP_ID, WEIXIN_APP_SECRET);
		PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);
		PlatformConfig.setSinaWeibo(SINA_APP_KEY, SINA_APP_SECRET);
	}
}
