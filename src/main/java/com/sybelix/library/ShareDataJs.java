package com.sybelix.library;

import java.io.Serializable;

/**
 * 网页通过JS传来的分享数据：{"data": {分享内容}}
 */
public class ShareDataJs implements Serializable {

	private ShareDataBean data;

	public ShareDataBean getData() {
		return data;
	}
}
