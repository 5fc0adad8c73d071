/*
 * Holds an int id plus preview and share-icon URLs on top of AbstractBaseBean, with getters,
 * setters and a toString.
 */
package com.easy.wed.activity.bean;

public class InCardInfoBackBean extends AbstractBaseBean{
	/**
	 * Package-private, so classes in the same package can set these fields without going through
	 * the setters.
	 */
	int incardId;
	String previewUrl;
	String shareIconUrl;

	public InCardInfoBackBean() {
	}

	@Override
	public String toString() {
		return "InCardInfoBackBean{" +
				"incardId=" + incardId +
				", previewUrl='" + previewUrl + '\'' +
				", shareIconUrl='" + shareIconUrl + '\'' +
				'}';
	}

	public String getShareIconUrl() {
		return shareIconUrl;
	}

	public void setShareIconUrl(String shareIconUrl) {
		this.shareIconUrl = shareIconUrl;
	}


	public int getIncardId() {
		return incardId;
	}

	public void setIncardId(int incardId) {
		this.incardId = incardId;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}
}
