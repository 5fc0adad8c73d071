/*
 * Chooses whether a cached response is reported before the network response.
 */
package com.framework.net;

/**
 * READ_CACHE 先回调缓存的应答, 再回调网络的应答.
 */
public enum TaskCacheType {
	READ_CACHE, UN_READ_CACHE
}
