// Stand-in for Umeng share 6.x (com.umeng.socialize): the platforms set up with their app keys.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
	/** platform → app id */
	public static final Map<SHARE_MEDIA, String> configs = new EnumMap<>(SHARE_MEDIA.class);

	public static void setWeixin(String appId, String appSecret) {
		configs.put(SHARE_MEDIA.WEIXIN, appId);
		configs.put(SHARE_MEDIA.WEIXIN_CIRCLE, appId);
	}

	public static void setQQZone(String appId, String appKey) {
		configs.put(SHARE_MEDIA.QQ, appId);
		configs.put(SHARE_MEDIA.QZONE, appId);
	}

	public static void setSinaWeibo(String appKey, String appSecret) {
		configs.put(SHARE_MEDIA.SINA, appKey);
	}
}
