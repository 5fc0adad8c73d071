package com.obvivia.alibaba;

/**
 * 一次上传的控制句柄: cancel() 之后不再回调监听器.
 */
public class OssUploadTask {

	private volatile boolean canceled;

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}
}
