/*
 * Customizes the chat notifications: it supplies the notify_icon drawable and a fixed app name.
 * For the tap intent it prints the incoming intent and conversation to standard output, then
 * returns what the superclass builds, unchanged.
 */
package com.easy.wed.activity.chatting.uicore;

import android.content.Intent;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.easy.wed.R;

public class UINotificationTip extends IMNotification {
	
	public UINotificationTip(Pointcut pointcut) {
		super(pointcut);
	}
	
	@Override
	public int getNotificationIconResID() {
		return R.drawable.notify_icon;
	}

	@Override
	public String getAppName() {
		return "婚礼助手";
	}
	
    @Override
    public Intent getCustomNotificationIntent(Intent intent,YWConversation conversation,YWMessage message,int totalUnreadCount) {
        System.out.println("getCustomNotificationIntent-intent:"+intent);
        System.out.println("getCustomNotificationIntent-YWConversation:"+conversation);
        return super.getCustomNotificationIntent(intent,conversation,message,totalUnreadCount);
    }
}
