/*
 * Customises the IM kit's conversation list UI so that no list screen shows the kit's own title
 * bar; everything else keeps the kit's defaults.
 */
package com.easy.wed.activity.chatting.uicore;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;

public class ConversationListOperationUICustom extends IMConversationListUI {
	public ConversationListOperationUICustom(Pointcut pointcut) {
		super(pointcut);
	}
	
	/**
	 * Returning true hides the built-in title view of the conversation list for every fragment.
	 */
	@Override
	public boolean needHideTitleView(Fragment fragment) {
		// Returns true whatever fragment is passed, so the choice never depends on which screen
		// hosts the list.
		return true;
	}

}
