/*
 * An image attached to a review, kept as its id and its address, both strings with no checks on
 * either.
 */
package com.easy.wed.activity.bean;

/**
 * 评价的图片.
 */
public class ImageInfoBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String imageId;

	private String imageUrl;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
