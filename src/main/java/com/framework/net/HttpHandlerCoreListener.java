/*
 * Callback for the result of a network request: data on success, a message on failure.
 */
package com.framework.net;

/**
 * 网络请求回调: 服务器返回 code 200 时 onSuccess, 否则 onFailure 带服务器或网络的提示.
 */
public interface HttpHandlerCoreListener<T> {

	void onSuccess(T data);

	void onFailure(String message);
}
