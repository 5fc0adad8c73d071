/*
 * Hands a SchemeParamsBean to the listener when a scheme should be overridden.
 */
package com.easy.wed.activity.itf;

import com.easy.wed.activity.bean.SchemeParamsBean;

public interface OnSchemeShouldOverrideListener {
	public void shouldOverride(SchemeParamsBean bean);
}
