/*
 * Mutable resume record for one chunked upload, read and updated by FileChunkUploader.
 */
package unnamed;

public class UploadPosition {
    public Integer status;

    // 服务端文件名
    public String fileName;

    public String filePath;

    // 文件已上传的偏移
    public Long offset;

    // 已上传的块序号
    public Integer chunkIndex;
}
