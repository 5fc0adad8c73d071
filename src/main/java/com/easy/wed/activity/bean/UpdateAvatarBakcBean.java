/*
 * Response to an avatar upload, carrying the address of the stored image as a single string.
 */
package com.easy.wed.activity.bean;

/**
 * 头像上传的应答 (/member/uploadAvatar): 新头像的 url.
 */
public class UpdateAvatarBakcBean extends AbstractBaseBean {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
