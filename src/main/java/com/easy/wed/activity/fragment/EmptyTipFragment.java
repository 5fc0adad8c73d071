/*
 * Placeholder shown on the message page when the user is not logged in. It builds a centred
 * TextView in code, with no layout file, and a tap on it starts the login flow.
 */
package com.easy.wed.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.LoginManager;

/** 消息页未登录时的提示: 点一下去登录. */
public class EmptyTipFragment extends AbstractBaseFragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		TextView tip = new TextView(getActivity());
		tip.setGravity(Gravity.CENTER);
		tip.setText("登录后查看消息");
		tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new LoginManager is made on each tap, with the current activity as its
				// context.
				new LoginManager().gotoLogin(getActivity());
			}
		});
		return tip;
	}
}
