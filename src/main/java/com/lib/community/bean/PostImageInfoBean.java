package com.lib.community.bean;

/**
 * 帖子的图片: type 为 "0" 时是本地待上传.
 */
public class PostImageInfoBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String imageId;

	private String imageUrl;

	private String type;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
