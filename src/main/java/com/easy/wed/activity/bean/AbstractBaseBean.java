/*
 * Serializable base for server answers. It holds the code and message, and has a toString for
 * logging.
 */
package com.easy.wed.activity.bean;

import java.io.Serializable;

/**
 * 应答实体的基类: 服务器的 code (200 成功, 201 失败) 与提示 message.
 */
public class AbstractBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	protected int code;

	protected String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		// For example, code 201 with no message prints "code: 201 message: null".
		return "code: " + code + " message: " + message;
	}
}
