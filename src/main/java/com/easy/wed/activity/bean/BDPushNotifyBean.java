/*
 * Serializable holder for a push message's type, title, url and push id, with plain getters and
 * setters and no logic.
 */
package com.easy.wed.activity.bean;

/**
 * 百度推送的自定义内容.
 */
public class BDPushNotifyBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so it is 0 when never set.
	 */
	private int messageType;

	private String title;

	private String messageUrl;

	private String pushid;

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}

	public String getPushid() {
		return pushid;
	}

	public void setPushid(String pushid) {
		this.pushid = pushid;
	}
}
