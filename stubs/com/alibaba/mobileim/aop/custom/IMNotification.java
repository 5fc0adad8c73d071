package com.alibaba.mobileim.aop.custom;

import android.content.Intent;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

/** Stand-in for the OpenIM kit's new-message notification customisation base. */
public class IMNotification {
	public IMNotification(Pointcut pointcut) {
	}

	public int getNotificationIconResID() {
		return 0;
	}

	public String getAppName() {
		return null;
	}

	public Intent getCustomNotificationIntent(Intent intent, YWConversation conversation, YWMessage message, int totalUnreadCount) {
		return intent;
	}
}
