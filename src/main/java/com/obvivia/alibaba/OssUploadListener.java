package com.obvivia.alibaba;

/**
 * Upload result callback; success carries the object key and its URL.
 */
public interface OssUploadListener {
    void onSuccess(int mimeType, String objKey, String url);
    void onFailure(int mimeType, String message);
}
