/*
 * Uploads one file over HTTPS in chunks, each sent as its own multipart POST, and can resume from
 * a stored offset. upload picks a block size from the file length and fetches or creates an
 * UploadPosition in the ChunkPosition store. It then alternates readBlock and uploadBlock, saving
 * offset and chunkIndex after each accepted chunk. uploadBlock turns the HTTP status and the JSON
 * "code" into success or a callback error. Both methods share lastMessage: uploadBlock fills it
 * with the server body or exception text, and upload returns it as bytes.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.taobao.statistic.TBS;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分块上传单个文件的实现
 */
public class FileChunkUploader {
    /**
     * Codes 996 to 999 are produced on the client. 409, 410 and 205 are compared with the HTTP
     * status, and 410 and the value 1003 are compared with the JSON "code" field.
     */
    public static final int ERROR_CONNECT_TIMEOUT = 997;//连接超时
    public static final int ERROR_TOKEN_EXPIRED = 410;
    public static final int RESPONSE_RESET_CONTENT = 205; //返回205previous chunk lost, client should reset the upload progress and upload from start again
    public static final int RESPONSE_PARTIAL = 206; //返回206   the chunk has been received, client should upload next chunk
    public static final int ERROR_FORBIDDEN = 403;
    public static final int CODE_UNKNOWN = 255;
    public static final int ERROR_FILE_TOO_LARGE = 1003;
    private static final int ERROR_EXCEPTION = 999;//客户端错误码，统一写999就行，具体异常原因message里面有写
    private static final int ERROR_BLOCK_READ = 998;//读取文件块异常，和分块文件有关。
    private static final int ERROR_EMPTY_FILE = 996;//文件长度为0
    private static final int ERROR_CRC_MISMATCH = 409;
    private static final String METHOD_POST = "POST";
    private static final String HEADER_CONTENT_RANGE = "Content-Range";
    private static final String FIELD_FILENAME = "filename";
    private static final String FIELD_SEQUENCE = "sequence";
    private static final String HEADER_ACCEPT_CHARSET = "Accept-Charset";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String FORM_DISPOSITION_FORMAT = "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"";
    private static final String BOUNDARY_PREFIX = "--";
    private static final String CRLF = "\r\n";
    /**
     * Upper bounds are inclusive, so a file of exactly 2,097,152 bytes still gets
     * BLOCK_SIZE_DEFAULT.
     */
    private static final int SIZE_2MB = 2*1024*1024;//2M
    private static final int SIZE_4MB = 4*1024*1024;//4M
    private static final int SIZE_6MB = 6*1024*1024;//6M
    private static final int SIZE_8MB = 8*1024*1024;//8M
    /**
     * Chunk sizes in bytes; files above 6 MB and files above 8 MB both get BLOCK_SIZE_MAX
     * (122,880).
     */
    private static final int BLOCK_SIZE_DEFAULT = 20460;
    private static final int BLOCK_SIZE_MEDIUM = 81840;
    private static final int BLOCK_SIZE_LARGE = 100*1024;
    private static final int BLOCK_SIZE_MAX = 120 * 1024;
    private static final String TAG = FileChunkUploader.class.getSimpleName();
    private File file;
    private int blockSize = BLOCK_SIZE_DEFAULT;
    /**
     * One boundary per uploader instance, reused for every chunk request; dropping the four
     * hyphens leaves 32 hex characters.
     */
    private String boundary = UUID.randomUUID().toString().replace("-","");//分隔符
    private String uploadUrl;
    private IWxCallback callback;
    /**
     * The caller's map, not a copy: upload may add "filecrc" to it, and every entry is sent as a
     * text part with each chunk.
     */
    private Map<String,String> formFields;
    /**
     * upload reads this store once, updates it after each accepted chunk and deletes the entry on
     * completion; uploadBlock deletes it on status 409, status 205 or JSON code 1003.
     */
    private ChunkPosition positionStore;

    /**
     * Lookup is case-sensitive, so only the listed lower- and upper-case spellings match. A name
     * without a dot uses the null key, which HashMap permits.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();
    static {
        MIME_TYPES.put(null, "image/jpep");
        MIME_TYPES.put("jpg","image/jpep");
        MIME_TYPES.put("JPG", "image/jpep");
        MIME_TYPES.put("jpeg","image/jpep");
        MIME_TYPES.put("JPEG", "image/jpep");
        MIME_TYPES.put("png","image/png");
        MIME_TYPES.put("PNG", "image/png");
        MIME_TYPES.put("amr", "application/octet-stream");
        MIME_TYPES.put("AMR", "application/octet-stream");
        MIME_TYPES.put("zip", "application/zip");
        MIME_TYPES.put("ZIP", "application/zip");
        MIME_TYPES.put("rar", "application/zip");
        MIME_TYPES.put("RAR", "application/zip");
    }

    /**
     * Holds the last response body or error text; after chunks succeed it is the final chunk's
     * body, which is passed to onSuccess.
     */
    private String lastMessage;

    /**
     * upload calls formFields and position without null checks, and formFields must accept put
     * when it lacks "filecrc"; only callback may be null.
     */
    public FileChunkUploader(String uploadUrl, File file,Map<String,String> formFields,ChunkPosition position, IWxCallback callback){
        this.uploadUrl = uploadUrl;
        this.file = file;
        this.formFields = formFields;
        this.callback = callback;
        this.positionStore = position;
    }

    /**
     * Blocks the calling thread for the whole upload. It returns lastMessage as bytes, or null if
     * nothing set it.
     */
    public byte[] upload(){
        // A missing or empty "filecrc" is computed from the file contents and stored in
        // formFields, so it goes out with every chunk and into each event report.
        String filecrc = formFields.get("filecrc");
        if (TextUtils.isEmpty(filecrc)) {
            filecrc = Md5Util.getFileMd5(file);
            formFields.put("filecrc",filecrc);
        }
        // File.length() is also 0 for a file that does not exist, so that case falls through to
        // the empty-file error below.
        long fileSize = file.length();
        if(fileSize > 0){
            // Example: a 3 MB file (3,145,728 bytes) lies above SIZE_2MB and at most SIZE_4MB, so
            // blockSize becomes 81,840 and the upload takes 39 chunks.
            if (fileSize <= SIZE_2MB){
                //当文件小于2M的时候，块大小用20K
                blockSize = BLOCK_SIZE_DEFAULT;
            }else if (fileSize > SIZE_2MB && fileSize<= SIZE_4MB){
                //当文件大于2M ，小于4M的时候
                blockSize = BLOCK_SIZE_MEDIUM;
            } else if (fileSize > SIZE_4MB && fileSize <= SIZE_6MB){
                //当文件大于4M 小于6M的时候
                blockSize = BLOCK_SIZE_LARGE;
            } else if (fileSize > SIZE_6MB && fileSize <= SIZE_8MB) {
                blockSize = BLOCK_SIZE_MAX;
            } else {
                //当文件大于8M的时候,暂定BLOCK_SIZE_MAX分块
                blockSize = BLOCK_SIZE_MAX;
            }
            String filename = formFields.get(FIELD_FILENAME);
            // 获取上传位置，首次上传需新建
            UploadPosition position = positionStore.fetchPosition(file);
            // A new record starts at chunk 0, offset 0. Without a "filename" field, the server
            // name is the local name plus "__" plus the current milliseconds, and that name later
            // keys deletePosition.
            if (null == position) {
                position = new UploadPosition();
                position.chunkIndex = 0;
                position.offset = 0l;
                position.fileName = filename == null ? file.getName() + "__" + System.currentTimeMillis() : filename;
                position.filePath = file.getAbsolutePath();
                positionStore.savePosition(position);
            }

            long blockBeginPos = position.offset;
            int seq = position.chunkIndex;
            int progress;
            boolean bError = false;
            if (callback != null) {
                // Reports progress for a resumed upload before anything is sent: a stored offset
                // of 40,920 in a 100,000-byte file gives 40.
                progress = (int) ((blockBeginPos * 100) / fileSize);
                callback.onProgress(progress);
            }
            // Advances only on success. A read or upload failure sets bError and breaks, leaving
            // the stored record at the last accepted chunk unless uploadBlock deleted it.
            while (blockBeginPos < fileSize) {
                byte[] buffer = readBlock(blockBeginPos, blockSize);
                // readBlock returns null on an exception or when nothing can be read at that
                // offset. Events go to TBS only when IMChannel.l() returns 2, 3 or 8, and the
                // event code depends on whether seq is past 0.
                if (null == buffer) {
                    lastMessage = "read block from position:" + blockBeginPos + " cause error in file:" + file.getAbsolutePath();
                    if (callback != null) {
                        callback.onError(ERROR_BLOCK_READ, lastMessage);
                    }
                    //读文件异常，分块上传
                    int socketType = IMChannel.l();
                    if (socketType == 2 || socketType == 3 || socketType == 8) {
                        TBS.Ext.commitEvent("file_chunk_upload", 24222, 400, ERROR_BLOCK_READ, lastMessage);
                        if (seq > 0) {
                            TBS.Ext.commitEvent("file_chunk_upload", 24222, 2, filecrc, blockBeginPos);
                        } else {
                            TBS.Ext.commitEvent("file_chunk_upload", 24222, 3, filecrc);
                        }
                    }
                    bError = true;
                    break;
                }
                //判断文件块大小是否越界
                long blockEndPos = blockSize + blockBeginPos > fileSize ? fileSize -1 :blockBeginPos + blockSize - 1;
                if (blockEndPos == fileSize - 1) {
                    Logger2.d("test", "upload last block!");
                }
                if (uploadBlock(seq, blockBeginPos, blockEndPos, buffer, position.fileName)) {
                    if (callback != null) {
                        // Uses the inclusive end, so the example's final block gives (49,999 + 1)
                        // * 100 / 50,000 = 100.
                        progress = (int) (((blockEndPos + 1) * 100) / fileSize);
                        callback.onProgress(progress);
                    }

                    seq++;
                    // Moves by a full blockSize even after the short last block, which simply ends
                    // the loop. seq and chunkIndex move together, so the stored record always
                    // names the next chunk to send.
                    blockBeginPos += blockSize;
                    position.offset = blockBeginPos;
                    position.chunkIndex ++;
                    positionStore.updatePosition(position);
                } else {
                    //上传分块过程中遇到错误，需要分块上传
                    int socketType = IMChannel.l();
                    if (socketType == 2 || socketType == 3 || socketType == 8) {
                        if (seq > 0) {
                            TBS.Ext.commitEvent("file_chunk_upload", 24222, 2, filecrc, blockBeginPos);
                        } else {
                            TBS.Ext.commitEvent("file_chunk_upload", 24222, 3, filecrc);
                        }
                    }
                    bError = true;
                    break;
                }
            }
            // Reached only when the loop ends without a failure; the record is deleted under its
            // server file name.
            if (!bError) {
                //分块上传成功
                if (callback != null) {
                    callback.onProgress(100);
                    callback.onSuccess(lastMessage);
                }
                positionStore.deletePosition(position.fileName);

                int socketType = IMChannel.l();
                if (socketType == 2 || socketType == 3 || socketType == 8) {
                    TBS.Ext.commitEvent("file_chunk_upload", 24222, 1, filecrc);
                }
                Logger2.d("file_chunk_upload", "24222--1--" + filecrc);
            }
            // Success and failure both return lastMessage, so callers must rely on the callback to
            // tell them apart.
            return lastMessage == null ? null : lastMessage.getBytes();
        }
        // Zero length: no request is sent and the position store is never touched.
        lastMessage = "file length is zero, please check!";
        if (callback != null) {
            callback.onError(ERROR_EMPTY_FILE, lastMessage);
        }
        return lastMessage.getBytes();
    }

    /**
     * @method name:uploadBlock
     * @description 上传文件块 返回true表示此块文件上传成功，false 表示文件块上传有异常
     */
    private boolean uploadBlock(long chunkIndex, long startPos, long endPos, byte[] content, String filename) {
        // Opens a new connection per chunk. Returns true only for status 200, 206 or 302 without a
        // JSON code of 1003 or 410. Each false return first reports an error through the callback
        // when one is set.
        int socketType = IMChannel.l();
        HttpsURLConnection conn = null;
        OutputStream out = null;
        InputStream response = null;
        try {
            // Used only when uploadUrl equals one fixed endpoint; it checks the session against a
            // fixed host name instead of the URL's host.
            HostnameVerifier verifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify("interface.im.example", session);
                }
            };

            // 创建连接
            URL url = new URL(uploadUrl);

            long t1 = System.currentTimeMillis();
            // The cast needs an https URL; any other type throws ClassCastException, which the
            // generic catch reports as ERROR_EXCEPTION.
            conn = (HttpsURLConnection) url.openConnection();

            if(uploadUrl != null && uploadUrl.equals("https://interface.im.example/ul")){
                conn.setHostnameVerifier(verifier);
            }
            // If either timeout is exceeded, a SocketTimeoutException is thrown and reported as
            // ERROR_CONNECT_TIMEOUT.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false); // post方式不能使用缓存
            // 设置传送的method=POST
            conn.setRequestMethod(METHOD_POST);
            //--执行POST请求----------
            // 设置维持长连接
            conn.setRequestProperty("Connection", "Keep-Alive");
            // 设置文件内容的类型
            conn.setRequestProperty(HEADER_CONTENT_TYPE, "multipart/form-data; boundary=" + boundary);
            conn.setRequestProperty(HEADER_ACCEPT_CHARSET, "utf-8");
            //设置此块内容的大小
            conn.setRequestProperty(HEADER_CONTENT_RANGE, " bytes " + startPos + "-" + endPos + "/" + file.length());

            // Headers must be set before connect(). For the first 20,460-byte chunk of a
            // 50,000-byte file, Content-Range reads " bytes 0-20459/50000", with a leading space.
            conn.connect();

            long t2 = System.currentTimeMillis();
            Logger2.d(TAG, "connecting spent time:" + (t2 - t1));
            //创建数据流准备写数据
            out = conn.getOutputStream();
            // upload always puts "filecrc" in the map, so it is never empty here and the filename
            // and sequence checks always run.
            if (null != formFields && formFields.size() > 0) {
                // Each entry becomes a boundary line, a Content-Disposition naming the key, a
                // blank line and the value, encoded with the platform default charset.
                for (Map.Entry<String, String> entry : formFields.entrySet()) {
                    StringBuilder textBlock = new StringBuilder();
                    textBlock.append("--").append(boundary).append(CRLF);
                    // 文件name名，可以在服务器端getParamete(name)来获得对应参数的值
                    // name后面有回车换行，后面直接跟对应的参数值，之间就不需要回车换行了
                    textBlock.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(CRLF)
                            .append(CRLF);
                    textBlock.append(entry.getValue()).append(CRLF);
                    out.write(textBlock.toString().getBytes());
                }
                // A caller-supplied "filename" or "sequence" takes precedence over the position's
                // server name and this chunk's index.
                if (!formFields.containsKey(FIELD_FILENAME)) {
                    StringBuilder textBlock = new StringBuilder();
                    textBlock.append("--").append(boundary).append(CRLF);
                    // 文件name名，可以在服务器端getParamete(name)来获得对应参数的值
                    // name后面有回车换行，后面直接跟对应的参数值，之间就不需要回车换行了
                    textBlock.append("Content-Disposition: form-data; name=\"").append(FIELD_FILENAME).append("\"").append(CRLF)
                            .append(CRLF);
                    textBlock.append(filename).append(CRLF);
                    out.write(textBlock.toString().getBytes());
                }
                if (!formFields.containsKey(FIELD_SEQUENCE)) {
                    StringBuilder textBlock = new StringBuilder();
                    textBlock.append("--").append(boundary).append(CRLF);
                    // 文件name名，可以在服务器端getParamete(name)来获得对应参数的值
                    // name后面有回车换行，后面直接跟对应的参数值，之间就不需要回车换行了
                    textBlock.append("Content-Disposition: form-data; name=\"").append(FIELD_SEQUENCE).append("\"").append(CRLF)
                            .append(CRLF);
                    textBlock.append(chunkIndex).append(CRLF);
                    out.write(textBlock.toString().getBytes());
                }
            }
            // The file part's filename is the local absolute path; a blank line separates its
            // headers from the raw chunk bytes.
            StringBuilder fileBlock = new StringBuilder();
            fileBlock.append("--").append(boundary).append(CRLF);
            // name是post中传参的键，file是文件键
            fileBlock.append(String.format(FORM_DISPOSITION_FORMAT, "file", file.getAbsolutePath())).append(CRLF);
            fileBlock.append("Content-Type:" + getMimeType(file)).append(CRLF);
            out.write(fileBlock.append(CRLF).toString().getBytes());
            out.write(content);
            out.write(CRLF.getBytes());  //回车换行
            out.write((BOUNDARY_PREFIX + boundary + BOUNDARY_PREFIX + CRLF).getBytes());  //结束分隔符
            out.write(CRLF.getBytes());  //回车换行

            //缓冲数据
            out.flush();
            long t3 = System.currentTimeMillis();

            int code = conn.getResponseCode();
            Logger2.d(TAG, "send content spent time:" + (t3 - t2));
            // These three statuses count as accepted, but the body is still checked for an
            // application error.
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL
                    || code == HttpURLConnection.HTTP_MOVED_TEMP) {
                response = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int len = 0;
                byte[] temp = new byte[512];
                while ((len = response.read(temp)) != -1) {
                    bos.write(temp, 0, len);
                }
                lastMessage = new String(bos.toByteArray());
                // A body that is not JSON, or that has no "code" (optInt gives 0), still counts as
                // success.
                try {
                    JSONObject jsonObject = new JSONObject(lastMessage);
                    int errorCode = jsonObject.optInt("code");
                    String errMsg = null;
                    // JSON code 1003 deletes the stored position, while JSON code 410 below keeps
                    // it.
                    if (errorCode == 1003) {
                        if (socketType == 2 || socketType == 3 || socketType == 8) {
                            TBS.Ext.commitEvent("file_chunk_upload", 24222, 400, code, "上传文件大小超过服务器限制");
                        }
                        //上传文件大小超过服务器限制
                        positionStore.deletePosition(filename);
                        errMsg = jsonObject.optString("errmsg");
                        callback.onError(errorCode, errMsg);
                        return false;
                    } else if (errorCode == ERROR_TOKEN_EXPIRED){
                        if (socketType == 2 || socketType == 3 || socketType == 8) {
                            TBS.Ext.commitEvent("file_chunk_upload", 24222, 400, code, "token过期");
                        }
                        //token过期
                        callback.onError(errorCode, "token 过期");
                        return false;
                    }
                } catch (JSONException e) {
                   Logger2.d(TAG + "OriginalPic", "responseInfo json 解析出错");
                }
                if (socketType == 2 || socketType == 3 || socketType == 8) {
                    TBS.Ext.commitEvent("file_chunk_upload", 24222, 0, code);
                }
                return true;
            } else if (code == ERROR_CRC_MISMATCH) {
                if (socketType == 2 || socketType == 3 || socketType == 8) {
                    TBS.Ext.commitEvent("file_chunk_upload", 24222, 400, code, "crc不合法");
                }
                //crc不合法
                callback.onError(code, "上传文件验证不合法");
                positionStore.deletePosition(filename);
                return false;
            } else if (code == ERROR_TOKEN_EXPIRED) {
                if (socketType == 2 || socketType == 3 || socketType == 8) {
                    TBS.Ext.commitEvent("file_chunk_upload", 24222, 400, code, "token过期");
                }
                //token过期
                callback.onError(code, "token 过期");
                return false;
            } else if (code == RESPONSE_RESET_CONTENT) {
                response = conn.getInputStream();
                //这样重新定位才靠谱
                positionStore.deletePosition(filename);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int len = 0;
                byte[] temp = new byte[512];
                while ((len = response.read(temp)) != -1) {
                    bos.write(temp, 0, len);
                }
                lastMessage = new String(bos.toByteArray());
                //上传文件块过程中如果已上传文件块丢失，需要分块上传
                callback.onError(code, lastMessage);
                if (socketType == 2 || socketType == 3 || socketType == 8) {
                    TBS.Ext.commitEvent("file_chunk_upload", 24222, 400, code, "单块存储错误");
                }

                return false;
            } else {
                if (socketType == 2 || socketType == 3 || socketType == 8) {
                    TBS.Ext.commitEvent("file_chunk_upload", 24222, 400, code);
                }
                response = conn.getErrorStream();
                if (null == response) {
                    if (callback != null) {
                        callback.onError(code, "unknow error!");
                    }
                } else {

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    int len = 0;
                    byte[] temp = new byte[512];
                    while ((len = response.read(temp)) != -1) {
                        bos.write(temp, 0, len);
                    }
                    lastMessage = new String(bos.toByteArray());
                    if (callback != null) {
                        callback.onError(code, lastMessage);
                    }
                }
                return false;
            }
        } catch (SocketTimeoutException e) {
            lastMessage = e.toString();
            if (callback != null) {
                callback.onError(ERROR_CONNECT_TIMEOUT, lastMessage);
            }
            if (socketType == 2 || socketType == 3 || socketType == 8) {
                TBS.Ext.commitEvent("file_chunk_upload", 24222, 400, ERROR_CONNECT_TIMEOUT, "连接超时");
            }
            return false;
        } catch (Exception e) {
            lastMessage = e.toString();
            if (callback != null) {
                callback.onError(ERROR_EXCEPTION, lastMessage);
            }
            if (socketType == 2 || socketType == 3 || socketType == 8) {
                TBS.Ext.commitEvent("file_chunk_upload", 24222, 400, ERROR_EXCEPTION, e.getMessage());
            }
            return false;
        } finally {
            //关闭相关资源
            try {
                if (null != response) {
                    response.close();
                }
            } catch (IOException e) {

            }
            try {
                if (null != out) {
                    out.close();
                }
            } catch (IOException e) {

            }
            if (null != conn) {
                conn.disconnect();
            }
        }
    }

    /**
     * @method name:readBlock
     * @description 根据文件名以及偏移量读取数据，读取blocksize大小的数据块
     */
    private byte[] readBlock(long startPos, int blockSize) {
        // Opens the file per call and makes one read of up to blockSize bytes at startPos,
        // returning an array trimmed to the count read, so the last chunk is shorter. Returns null
        // at or past end of file or on any exception.
        byte[] temp = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] buffer = new byte[blockSize];
        RandomAccessFile rf = null;
        try {
            int byteread;
            rf = new RandomAccessFile(file, "r");
            rf.seek(startPos);
            if((byteread = rf.read(buffer)) != -1) {
                bos.write(buffer, 0, byteread);
                temp = bos.toByteArray();
            }
        } catch (Exception e) {
            Logger2.e(TAG,
                    "getBlockBytes cause error:"+e.toString());
        } finally {
            try {
                if (rf != null) {
                    rf.close();
                }
            } catch (IOException e) {
            }
        }
        return temp;
    }

    private String  getMimeType(File file){
        // Uses the text after the last dot, so "a.tar.zip" maps to "application/zip". An unlisted
        // extension, or an empty one after a trailing dot, returns null.
        String filename = file.getName();
        String mime = null;
        int index = filename.lastIndexOf(".");
        if(index == -1){
            mime = MIME_TYPES.get(null);
        }else{
            String extension = filename.substring(index + 1);
            mime = MIME_TYPES.get(extension);
        }
        return mime;
    }
}
