package com.alibaba.mobileim.conversation;

/** Stand-in for the OpenIM SDK's message: the sender, the text and its subtype (0 is text). */
public class YWMessage {
	private final String authorUserId;
	private final String content;
	private final int subType;
	private final long time = System.currentTimeMillis();

	public YWMessage(String authorUserId, String content, int subType) {
		this.authorUserId = authorUserId;
		this.content = content;
		this.subType = subType;
	}

	public String getAuthorUserId() {
		return authorUserId;
	}

	public String getContent() {
		return content;
	}

	public int getSubType() {
		return subType;
	}

	public long getTime() {
		return time;
	}
}
