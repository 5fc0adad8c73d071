/*
 * Response holding the address of the launch-screen image as one string.
 */
package com.easy.wed.activity.bean;

/**
 * 启动页图片 (/member/getAppstart).
 */
public class WelcomeBean extends AbstractBaseBean {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
