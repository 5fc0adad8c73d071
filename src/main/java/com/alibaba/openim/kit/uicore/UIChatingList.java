/*
 * Subclasses the chat page UI hook without overriding any method, so all chat page behaviour is
 * the superclass default.
 */
package com.alibaba.openim.kit.uicore;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;

public class UIChatingList extends IMChattingPageUI {

	public UIChatingList(Pointcut pointcut) {
		super(pointcut);
	}
}
