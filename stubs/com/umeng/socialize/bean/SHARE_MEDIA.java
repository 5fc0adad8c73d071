// Stand-in for Umeng share 6.x (com.umeng.socialize): the platforms the app's share board offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
