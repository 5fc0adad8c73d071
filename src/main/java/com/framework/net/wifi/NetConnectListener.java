package com.framework.net.wifi;

/**
 * 网络状态回调.
 */
public interface NetConnectListener {

	/** 网络已连接 */
	void connected();

	/** 网络不可用 */
	void unavailable();

	/** 移动数据已连接 */
	void dataConnect();
}
