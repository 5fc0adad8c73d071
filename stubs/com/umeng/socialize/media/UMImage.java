// Stand-in for Umeng share 6.x (com.umeng.socialize): the image of a share, a resource or a URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public final int resId;
	public final String url;

	public UMImage(Context context, int resId) {
		this.resId = resId;
		this.url = null;
	}

	public UMImage(Context context, String url) {
		this.resId = 0;
		this.url = url;
	}

	@Override
	public String toString() {
		return url != null ? url : "res:" + resId;
	}
}
