/*
 * One invitation-card banner: the address of its image and the id of the post it opens, both held
 * as strings.
 */
package com.easy.wed.activity.bean;

/**
 * 请柬 banner.
 */
public class InvationBannerBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String banner_url;
	/** 点击banner打开的帖子 */
	private String post_id;

	public String getBanner_url() {
		return banner_url;
	}

	public void setBanner_url(String banner_url) {
		this.banner_url = banner_url;
	}

	public String getPost_id() {
		return post_id;
	}
}
