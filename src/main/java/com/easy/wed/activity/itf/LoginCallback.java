/*
 * Callback contract for a login attempt: in progress, success, or failure with a message.
 */
package com.easy.wed.activity.itf;

public interface LoginCallback {
	void onSuccess();
	void onError(String mess);
	void logining();

}
