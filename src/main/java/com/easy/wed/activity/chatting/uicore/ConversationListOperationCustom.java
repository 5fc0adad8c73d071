/*
 * Conversation-list operation hook for the Alibaba mobile IM kit; it only passes the pointcut to
 * the kit's base class and keeps every default.
 */
package com.easy.wed.activity.chatting.uicore;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;

/**
 * 会话列表操作【自定义】: overrides none of the kit's conversation list operations.
 */
public class ConversationListOperationCustom extends IMConversationListOperation {

	/**
	 * The pointcut is handed straight to the base class, which holds it.
	 */
	public ConversationListOperationCustom(Pointcut pointcut) {
		super(pointcut);
	}
}
