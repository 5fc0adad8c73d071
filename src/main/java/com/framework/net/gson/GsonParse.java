/*
 * Turns response text into an entity of type T; onParse may throw on text it cannot parse.
 */
package com.framework.net.gson;

/**
 * 把应答文本解析为实体.
 */
public interface GsonParse<T> {

	T onParse(String response) throws Exception;
}
