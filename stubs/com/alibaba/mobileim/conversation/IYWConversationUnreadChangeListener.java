package com.alibaba.mobileim.conversation;

/** Stand-in for the OpenIM SDK's total-unread listener. */
public interface IYWConversationUnreadChangeListener {
	void onUnreadChange();
}
