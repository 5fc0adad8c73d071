/*
 * How a request is sent: GET, POST or a FILE upload.
 */
package com.framework.net;

/**
 * 请求方式: FILE 为 multipart 上传.
 */
public enum TaskType {
	GET, POST, FILE
}
