package com.easy.wed.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.WxImManager;

/** 消息页登录后: 聊天会话列表 (IM 的会话列表页). */
public class MessageListFragment extends AbstractBaseFragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		FrameLayout frame = new FrameLayout(getActivity());
		frame.setId(View.generateViewId());
		if (WxImManager.getInstance().getImKit() != null) {
			getChildFragmentManager().beginTransaction()
					.replace(frame.getId(), WxImManager.getInstance().getImKit().getConversationFragment()).commit();
		}
		return frame;
	}
}
