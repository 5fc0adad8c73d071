/*
 * App-update response: how strongly the update is pushed, where to fetch the package, and the
 * change notes to show.
 */
package com.easy.wed.activity.bean;

/**
 * 版本信息 (/member/getAppversion): isForced 0 静默, 1 强制, 2 可选.
 */
public class SoftVerBean extends AbstractBaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 when never set, which falls on the silent case listed in the class comment.
	 */
	private int isForced;

	private String channelUrl;

	private String changeLog;

	public int getIsForced() {
		return isForced;
	}

	public void setIsForced(int isForced) {
		this.isForced = isForced;
	}

	public String getChannelUrl() {
		return channelUrl;
	}

	public void setChannelUrl(String channelUrl) {
		this.channelUrl = channelUrl;
	}

	public String getChangeLog() {
		return changeLog;
	}

	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}
}
