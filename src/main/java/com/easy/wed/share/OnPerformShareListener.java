/*
 * Four no-argument callbacks, one per share target, for implementers to fill.
 */
package com.easy.wed.share;

/**
 * 分享按钮的点击事件
 */
public interface OnPerformShareListener {
	
	void onWexXinShare();
	void onWeiXinCircleShare();
	void onQQShare();
	void onQzoneShare();
}
