/*
 * Empty static hook: calling init() does nothing, so it can be called any number of times.
 */
package com.easy.wed.activity.chatting.uicore;

/**
 * 用户信息【自定义】: WxImManager calls init() each time it makes an IM kit. The kit's contact
 * service supplies the profiles the chat shows, so there is nothing to set up.
 */
public class UserProfileHelper {

	public static void init() {
	}
}
