package com.alibaba.mobileim.kit.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChattingConversation;
import unnamed.P2PConversation;

/**
 * Stand-in for the OpenIM kit's chat screen: the title and hint views of the class bound to
 * CHATTING_FRAGMENT_UI_POINTCUT, the conversation's messages in their bubbles, and an input box
 * with a send button. Showing it marks the conversation read.
 */
public class ChattingFragment extends Fragment {
	private ChattingConversation conversation;
	private List<YWMessage> messages = new ArrayList<YWMessage>();
	private BaseAdapter adapter;
	private final Runnable refresh = new Runnable() {
		public void run() {
			messages = conversation.getMessages();
			conversation.markRead();
			adapter.notifyDataSetChanged();
		}
	};

	public static ChattingFragment newInstance(ChattingConversation conversation) {
		ChattingFragment fragment = new ChattingFragment();
		fragment.conversation = conversation;
		return fragment;
	}

	public ChattingConversation getConversation() {
		return conversation;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Context context = getActivity();
		IMChattingPageUI advice = (IMChattingPageUI) AdviceBinder.newAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT);
		if (advice == null) {
			advice = new IMChattingPageUI(null);
		}
		final IMChattingPageUI ui = advice;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		if (!ui.needHideTitleView(this, conversation)) {
			View title = ui.getCustomTitleView(this, context, inflater, conversation);
			if (title != null) {
				root.addView(title);
			}
		}
		if (ui.isUseChattingCustomViewAdvice(this, getActivity().getIntent())) {
			View hint = ui.getChattingFragmentCustomViewAdvice(this, getActivity().getIntent());
			if (hint != null) {
				root.addView(hint);
			}
		}
		ListView list = new ListView(context);
		adapter = new BaseAdapter() {
			public int getCount() {
				return messages.size();
			}

			public Object getItem(int position) {
				return messages.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				YWMessage message = messages.get(position);
				boolean isRight = !message.getAuthorUserId().equals(peerId());
				// Every message is drawn as one text line of its content, whatever its subtype.
				// The OpenIM kit renders image, voice and other message types in their own views.
				TextView view = new TextView(context);
				view.setText(message.getContent());
				view.setGravity(isRight ? Gravity.RIGHT : Gravity.LEFT);
				int background = ui.getMsgBackgroundResId(conversation, message, isRight);
				if (background > 0) {
					view.setBackgroundResource(background);
				}
				return view;
			}
		};
		list.setAdapter(adapter);
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		if (!ui.needHideChattingReplyBar()) {
			LinearLayout replyBar = new LinearLayout(context);
			final EditText input = new EditText(context);
			Button send = new Button(context);
			send.setText("发送");
			send.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String text = input.getText().toString();
					if (!TextUtils.isEmpty(text)) {
						conversation.sendText(text);
						input.setText("");
					}
				}
			});
			replyBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			replyBar.addView(send);
			root.addView(replyBar);
		}
		conversation.addChangeListener(refresh);
		refresh.run();
		return root;
	}

	private String peerId() {
		return ((P2PConversation) conversation.getConversationBody()).getContact().getUserId();
	}

	@Override
	public void onDestroyView() {
		conversation.removeChangeListener(refresh);
		super.onDestroyView();
	}

	/** Back is left to the host activity. */
	public boolean onBackPressed() {
		return false;
	}
}
