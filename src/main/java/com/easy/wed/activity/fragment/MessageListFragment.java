/*
 * Logged-in message page. It inflates a layout with two entry buttons and appends a full-size
 * FrameLayout. The IM kit's conversation fragment is placed in that frame. The frame's id is
 * generated once and saved in the instance state, so that after recreation the restored child
 * fragment finds a container with the same id.
 */
package com.easy.wed.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.easy.wed.R;
import com.lib.community.activity.AppraiseListActivity;
import com.lib.community.activity.QuestionListActivity;

import unnamed.UserSessionManager;
import unnamed.WxImManager;

/** 消息页登录后: 评论我的、向我提问两个入口, 下面是聊天会话列表 (IM 的会话列表页). */
public class MessageListFragment extends AbstractBaseFragment implements View.OnClickListener {

	/**
	 * Bundle key under which the generated frame id survives recreation.
	 */
	private static final String KEY_FRAME_ID = "frameId";

	/**
	 * NO_ID means no id has been generated yet for this instance.
	 */
	private int mFrameId = View.NO_ID;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.activity_message_list, container, false);
		v.findViewById(R.id.activity_message_list_btn_appraise).setOnClickListener(this);
		v.findViewById(R.id.activity_message_list_btn_advisory).setOnClickListener(this);
		FrameLayout frame = new FrameLayout(getActivity());
		if (savedInstanceState != null) {
			// A saved id wins over a fresh one, so the child fragment manager can re-attach the
			// conversation fragment it restores.
			mFrameId = savedInstanceState.getInt(KEY_FRAME_ID, mFrameId);
		}
		if (mFrameId == View.NO_ID) {
			// Generated only once; later onCreateView calls on the same instance reuse it.
			mFrameId = View.generateViewId();
		}
		frame.setId(mFrameId);
		// MATCH_PARENT lets the conversation list take the space left below the two buttons in the
		// LinearLayout root.
		v.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Without an IM kit the frame stays empty and only the two buttons work.
		if (WxImManager.getInstance().getImKit() != null) {
			getChildFragmentManager().beginTransaction()
					.replace(frame.getId(), WxImManager.getInstance().getImKit().getConversationFragment()).commit();
		}
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_FRAME_ID, mFrameId);
	}

	@Override
	public void onClick(View v) {
		// Only two buttons are wired to this listener: the appraise id opens AppraiseListActivity,
		// and the other one opens QuestionListActivity.
		onIntent(v.getId() == R.id.activity_message_list_btn_appraise ? AppraiseListActivity.class : QuestionListActivity.class);
	}

	private void onIntent(Class<? extends Activity> cls) {
		Intent intent = new Intent(getActivity(), cls);
		// The logged-in user's id is passed under "userId" for the list screen to read.
		intent.putExtra("userId", UserSessionManager.getInstance(getActivity()).getUserId());
		startActivity(intent);
	}
}
