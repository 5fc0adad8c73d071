package com.obvivia.alibaba;

/**
 * Upload result callback; success carries the object key and the path that the caller appends to its image host.
 */
public interface OssUploadListener {
    void onSuccess(int mimeType, String objKey, String url);
    void onFailure(int mimeType, String message);
}
