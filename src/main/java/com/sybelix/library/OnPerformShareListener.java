/*
 * Callback interface with one no-argument method for each of the four share targets.
 */
package com.sybelix.library;

public interface OnPerformShareListener {
	/**
	 * 微信分享
	 */
	public void onWexXinShare();

	/**
	 * 微信朋友圈分享
	 */
	public void onWeiXinCircleShare();

	/**
	 * QQ分享
	 */
	public void onQQShare();

	/**
	 * QQ空间分享
	 */
	public void onQzoneShare();
}
