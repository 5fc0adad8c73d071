package com.lib.community.views;

import android.content.Context;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览页的图片: 可双指缩放、拖动 (PhotoView).
 */
public class TouchImageView extends PhotoView {

	public TouchImageView(Context context) {
		super(context);
	}
}
