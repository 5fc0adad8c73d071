package com.alibaba.mobileim;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.ConversationListFragment;
import com.alibaba.wxlib.util.SysUtil;

import unnamed.ChattingConversation;
import unnamed.ImCoreWrapper;

/**
 * Stand-in for the OpenIM kit of one account: its services, and the chat screen, which the app's
 * ChattingActivity hosts (extras "targetId" and "appkey").
 */
public class YWIMKit {
	private static final String CHATTING_ACTIVITY = "com.easy.wed.activity.chatting.ChattingActivity";
	private final ImCoreWrapper core;

	public YWIMKit(ImCoreWrapper core) {
		this.core = core;
	}

	public ImCoreWrapper getIMCore() {
		return core;
	}

	public ImCoreWrapper.LoginService getLoginService() {
		return core.getLoginService();
	}

	public IYWConversationService getConversationService() {
		return core.getConversationService();
	}

	public ImCoreWrapper.ContactService getContactService() {
		return core.getContactService();
	}

	public ImCoreWrapper.TribeService getTribeService() {
		return core.getTribeService();
	}

	public Intent getChattingActivityIntent(String userId, String appKey) {
		return new Intent().setClassName(SysUtil.getApplication(), CHATTING_ACTIVITY)
				.putExtra("targetId", userId).putExtra("appkey", appKey);
	}

	/** A chat with a customer-service account is a SHOP conversation. */
	public Intent getChattingActivityIntent(EServiceContact contact) {
		ImCoreWrapper.conversation(core.getUserId(), core.getAppKey(), contact.getUserId(), core.getAppKey(), YWConversationType.SHOP);
		return getChattingActivityIntent(contact.getUserId(), core.getAppKey());
	}

	public Fragment getChattingFragment(String targetId, String appKey) {
		ChattingConversation conversation = ImCoreWrapper.conversation(core.getUserId(), core.getAppKey(), targetId, appKey, YWConversationType.P2P);
		return ChattingFragment.newInstance(conversation);
	}

	/** The conversation list of the account: a row a conversation, a tap opens its chat. */
	public Fragment getConversationFragment() {
		return ConversationListFragment.newInstance(this);
	}
}
