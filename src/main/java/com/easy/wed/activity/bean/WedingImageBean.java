/*
 * Holds one picture entry: image url, link target, int link type, a youkuId and a description,
 * each with a plain getter and setter.
 */
package com.easy.wed.activity.bean;

/**
 * 作品
 * 
 */
public class WedingImageBean {
	
	private String url; //图片
	private String urlLink; //跳转路径
	/**
	 * An int, so it reads 0 when never set, while the String fields read null.
	 */
	private int urlType; //跳转类型
	
	private String youkuId;
	
	private String desc;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlLink() {
		return urlLink;
	}

	public void setUrlLink(String urlLink) {
		this.urlLink = urlLink;
	}

	public int getUrlType() {
		return urlType;
	}

	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}

	public String getYoukuId() {
		return youkuId;
	}

	public void setYoukuId(String youkuId) {
		this.youkuId = youkuId;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	
}
