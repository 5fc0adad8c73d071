package com.easy.wed.activity.bean;

/**
 * 请柬 banner.
 */
public class InvationBannerBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String banner_url;

	public String getBanner_url() {
		return banner_url;
	}

	public void setBanner_url(String banner_url) {
		this.banner_url = banner_url;
	}
}
