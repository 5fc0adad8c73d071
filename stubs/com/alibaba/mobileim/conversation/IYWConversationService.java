package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWPushListener;

import unnamed.ChattingConversation;

/** Stand-in for the OpenIM SDK's conversation service of the logged-in account. */
public interface IYWConversationService {
	void addPushListener(IYWPushListener listener);

	void removePushListener(IYWPushListener listener);

	void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

	void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

	/** Returns the one-to-one conversation with that user, made empty when there was none. */
	ChattingConversation getConversationByUserId(String userId);

	void setTopConversation(ChattingConversation conversation);

	int getAllUnreadCount();
}
