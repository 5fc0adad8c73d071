package com.alibaba.mobileim.conversation;

/** Stand-in for the OpenIM SDK's conversation base. */
public abstract class YWConversation {
	public abstract String getConversationId();

	public abstract YWConversationType getConversationType();

	public abstract int getUnreadCount();
}
