/*
 * Single no-argument callback that implementers run when they are notified.
 */
package com.easy.wed.activity.itf;

public interface OnCallbackListener {
	public void onCallback();
}
