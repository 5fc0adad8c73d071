package com.alibaba.mobileim.aop;

/** Stand-in for the OpenIM kit's customisation points. */
public enum PointCutEnum {
	CHATTING_FRAGMENT_UI_POINTCUT, CONVERSATION_FRAGMENT_UI_POINTCUT, CONVERSATION_FRAGMENT_OPERATION_POINTCUT, NOTIFICATION_POINTCUT
}
