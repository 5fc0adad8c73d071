package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;

/** Stand-in for the OpenIM kit's conversation list customisation base. */
public class IMConversationListUI {
	public IMConversationListUI(Pointcut pointcut) {
	}

	public boolean needHideTitleView(Fragment fragment) {
		return false;
	}
}
