/*
 * Stand-in for the OpenIM kit's conversation list screen: the account's conversations, each with
 * its peer, last message and unread count; a tap opens the chat screen.
 */
package com.alibaba.mobileim.kit.chat;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChattingConversation;
import unnamed.P2PConversation;

public class ConversationListFragment extends ListFragment {
	private YWIMKit kit;
	private List<ChattingConversation> conversations = new ArrayList<ChattingConversation>();

	public static ConversationListFragment newInstance(YWIMKit kit) {
		ConversationListFragment fragment = new ConversationListFragment();
		fragment.kit = kit;
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		conversations = kit.getIMCore().getConversations();
		List<String> rows = new ArrayList<String>();
		for (ChattingConversation conversation : conversations) {
			List<YWMessage> messages = conversation.getMessages();
			String last = messages.isEmpty() ? "" : messages.get(messages.size() - 1).getContent();
			String unread = conversation.getUnreadCount() > 0 ? " (" + conversation.getUnreadCount() + ")" : "";
			rows.add(peer(conversation) + unread + "\n" + last);
		}
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
	}

	private static String peer(ChattingConversation conversation) {
		Object body = conversation.getConversationBody();
		return body instanceof P2PConversation ? ((P2PConversation) body).getContact().getUserId() : conversation.getConversationId();
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		ChattingConversation conversation = conversations.get(position);
		Object body = conversation.getConversationBody();
		if (body instanceof P2PConversation) {
			startActivity(kit.getChattingActivityIntent(peer(conversation), ((P2PConversation) body).getContact().getAppKey()));
		}
	}
}
