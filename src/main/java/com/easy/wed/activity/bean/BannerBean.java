/*
 * Serializable holder for a banner's src, url and desc, with plain getters and setters.
 */
package com.easy.wed.activity.bean;

/**
 * 首页 banner.
 */
public class BannerBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String src;

	private String url;

	private String desc;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
