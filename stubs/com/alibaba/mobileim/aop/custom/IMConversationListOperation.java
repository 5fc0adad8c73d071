package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

/** Stand-in for the OpenIM kit's conversation list operation customisation base (no hooks used). */
public class IMConversationListOperation {
	public IMConversationListOperation(Pointcut pointcut) {
	}
}
