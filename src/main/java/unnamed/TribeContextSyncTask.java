/*
 * Fetches the context messages around a group message for the current account, and checks the
 * cloud roaming state and password when the server asks for it. request sends a TribeRequest over
 * the socket channel in normal or fast form, and onSuccess passes the reply to
 * handleContextResponse. Error codes go through handleErrorCode, which may retry, query the
 * roaming status (sendQStatRequest, answered via qStatCallback and parseContextResponse),
 * authenticate with checkQStat before resending, or end with an empty success. A 60-second
 * main-looper timer sets timedOut, and after that onError and the success paths stop calling back.
 * The retried flag allows one status query for codes 50006 and 51005.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.cloud.message.CloudChatSyncUtil;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.taobao.statistic.TBS;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步漫游消息
 *
 *
 */
public class TribeContextSyncTask extends BaseSyncTask {
    /**
     * Both senders clamp the page size to the range 2..40, e.g. 1 becomes 2, 100 becomes 40 and 25
     * is kept.
     */
    private static final int MAX_PAGE_SIZE = 40;
    private static final int MIN_PAGE_SIZE = 2;
    private long tribeId;
    /**
     * Volatile, so the value written by the main-looper timer is seen by whichever thread delivers
     * replies.
     */
    protected volatile boolean timedOut;
    private Handler handler = new Handler(Looper.getMainLooper());
    private String userId;
    private long timestamp;
    private int pageSize;
    private boolean fastMode;
    private long lastMsgId;
    private int direction;
    /**
     * Set the first time code 50006 or 51005 arrives; the next such code ends the task with error
     * 6.
     */
    private volatile boolean retried;
    private Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            // A timeout is reported as error 9; after this, the task's onError drops any later
            // errors.
            timedOut = true;
            if (callback != null) {
                callback.onError(9, "");
            }
        }
    };
    // 漫游状态查询的回调
    private IWxCallback qStatCallback = new IWxCallback() {

        @Override
        public void onSuccess(Object... result) {
            if (result != null && result.length == 1) {
                String response = (String) result[0];
                if (response != null) {
                    // In socket mode parseContextResponse rebuilds the String directly; in HTTP
                    // mode it decodes the bytes with decodeBytes.
                    parseContextResponse(response.getBytes());
                    return;
                }
            }
            onError(11, "");
        }

        @Override
        public void onProgress(int progress) {
            if (callback != null) {
                callback.onProgress(progress);
            }
        }

        @Override
        public void onError(int errorCode, String description) {
            // Goes through the task's onError, so the timeout check and the timer removal still
            // apply.
            TribeContextSyncTask.this.onError(errorCode, description);
        }
    };

    public TribeContextSyncTask(Account account, int mode, IWxCallback callback, long tribeId, String userId, long timestamp,
                                int pageSize, int direction, boolean fastMode, long lastMsgId) {
        super(account, mode, callback);
        this.tribeId = tribeId;
        this.userId = userId;
        this.timestamp = timestamp;
        this.pageSize = pageSize;
        this.lastMsgId = lastMsgId;
        this.fastMode = fastMode;
        this.direction = direction;
    }

    @Override
    public void onError(int code, String info) {
        // Errors after a timeout are dropped; otherwise the timer is cancelled before the callback
        // is told.
        if (!timedOut) {
            handler.removeCallbacks(timeoutTask);
            if (callback != null) {
                callback.onError(code, info);
            }
        }
    }

    @Override
    public void start() {
        // Posts the one-minute (60000 ms) timeout before the base start runs.
        handler.postDelayed(timeoutTask, 60000);
        super.start();
    }

    @Override
    public void onSuccess(Object... obj) {
        // Only a single String reply is parsed; anything else ends in error 11.
        if (obj != null && obj.length == 1) {
            String result = (String) obj[0];
            Logger2.verbose("rvn", "获取漫游消息成功，msgs = " + result);
            if (result != null) {
                handleContextResponse(result.getBytes());
                return;
            } else {
                Logger2.debug(tag, result);
            }
        }

        onError(11, "");
    }

    @Override
    protected void request(boolean sync) {
        if (!timedOut) {
            // Fast mode uses the sender that does not compute a password.
            if (fastMode) {
                sendFastContextSync(sync);
            } else {
                sendContextSync(sync);
            }
        }
    }

    /**
     * Returns true when the code was handled here (retry, status check, authentication or empty
     * success), which means the caller must stop; false leaves the caller to report the error, and
     * that includes 51001/51003 once the retry limit is reached.
     */
    private boolean handleErrorCode(int errorCode) {
        if (errorCode == 51001 || errorCode == 51003) {
            if (++retryCount < 3) {
                retry();
                return true;
            }
            return false;
        }
        if (errorCode == 51002) {
            // Authenticates first, and a successful authentication resends the normal, non-fast
            // context sync.
            checkQStat();
            return true;
        }
        if (errorCode == 51004) {
            // Queries the roaming status; in synchronous HTTP mode the reply is parsed inline.
            sendQStatRequest(true);
            return true;
        }

        if (errorCode == 51000) {
            if (!timedOut) {
                handler.removeCallbacks(timeoutTask);
                if (callback != null) {
                    // Code 51000 ends the task as a success with two nulls in place of messages.
                    callback.onSuccess(null, null);
                }
            }
            return true;
        }

        return false;
    }

    private void checkQStat() {
        if (!timedOut) {
            // On error, handleErrorCode gets the first chance, so another 51002 starts a fresh
            // authentication; only unhandled codes reach the task's onError.
            AuthQPwdRequest request = new AuthQPwdRequest(account, mode, new IWxCallback() {

                @Override
                public void onSuccess(Object... result) {
                    sendContextSync(true);
                }

                @Override
                public void onProgress(int progress) {
                    if (callback != null) {
                        callback.onProgress(progress);
                    }
                }

                @Override
                public void onError(int errorCode, String description) {
                    if (!handleErrorCode(errorCode)) {
                        TribeContextSyncTask.this.onError(errorCode, description);
                    }
                }
            }, "");
            // The authentication request uses the same channel mode as this task.
            request.setSocketMode(isSocketMode());
            request.start();
        }
    }

    /**
     * Interprets the roaming-status reply. Stat "0" stores the cloud state as closed and reports
     * error 4; stat "1" stores it as opened together with btime, then either resends or
     * authenticates, depending on whether a password is stored.
     */
    private void parseContextResponse(byte[] response) {
        String result = null;
        if (isSocketMode()) {
            result = new String(response);
        } else {
            result = decodeBytes(response);
        }

        Logger2.verbose(tag, "alex.lin " + result);
        if (null == result) {
        } else {
            try {
                JSONObject json = new JSONObject(result);
                if (json != null) {
                    // The name of the code key depends on the channel mode.
                    int errorCode = json.getInt(ResponseKeys.getCodeKey(isSocketMode()));
                    if (errorCode == 0) {
                        JSONObject jResult = json.getJSONObject("result");
                        String stat = jResult.getString("stat");
                        long btime = jResult.getLong("btime");
                        if ("0".equals(stat)) {
                            try {
                                sdkConfig.setCloudIsOpened(false);
                            } catch (Exception e) {
                                Logger2.error("WxException", e.getMessage(), e);
                            }

                            String info = "漫游未开启，请开启漫游";
                            onError(4, info);
                            return;
                        } else if ("1".equals(stat)) {
                            try {
                                sdkConfig.setCloudIsOpened(true);
                                sdkConfig.setCloudGetQStatBTime(btime);
                            } catch (Exception e) {
                                Logger2.error("WxException", e.getMessage(), e);
                            }

                            // Defaults to true, so a failure to read the configuration leads to
                            // authentication rather than a resend.
                            boolean pwdNotSet = true;
                            try {
                                pwdNotSet = TextUtils.isEmpty(sdkConfig.getCloudQToken());
                            } catch (Exception e) {
                                Logger2.error("WxException", e.getMessage(), e);
                            }

                            if (!pwdNotSet) {
                                sendContextSync(true);
                            } else {
                                checkQStat();
                            }
                            return;
                        }
                    } else {
                        // Handled codes stop here; other codes are committed as a statistics event
                        // in mode 2 and then fall through to error 0.
                        if (handleErrorCode(errorCode)) {
                            return;
                        }
                        if (mode == 2) {
                            TBS.Ext.commitEvent(24207, 0, result, "0");
                        }
                    }
                }
            } catch (JSONException e) {
                // 解析出错，继续向下走
            }
        }
        // Reached for a null result, a parse error, a stat other than "0" or "1", or an unhandled
        // code.
        onError(0, "");
    }

    private void sendQStatRequest(boolean sync) {
        if (!timedOut) {
            QPwdRequest request = new QPwdRequest();
            String actor = getActorId();
            long now = account.getServerTime() / 1000;
            request.setActor(actor);
            request.setNow(now);
            try {
                request.computeToken(sdkConfig.getCloudToken(), now, actor);
                request.setKey(sdkConfig.getCloudUniqKey());
            } catch (Exception e) {
                Logger2.error("WxException", e.getMessage(), e);
            }
            if (isSocketMode()) {
                // In socket mode the status query is sent as type 8194 with qStatCallback,
                // whatever the sync flag says.
                CloudRequestHelper.send(account, qStatCallback, 8194, request.toJsonString());
            } else if (sync) {
                byte[] response = WxCloudApi.getInstance().syncPostRequestForBytes(WxCloudApi.getImCloudUrl() + "imcloud/auth/chat/getQStat",
                        request.getParams());
                parseContextResponse(response);
            } else {
                WxCloudApi.getInstance().asyncPostRequest(WxCloudApi.getImCloudUrl() + "imcloud/auth/chat/getQStat",
                        request.getParams(), qStatCallback);
            }
        }
    }

    /**
     * Builds the full context request, including the password, and starts a new trace for each
     * send.
     */
    private void sendContextSync(boolean sync) {
        if (!timedOut) {
            TribeRequest request = new TribeRequest();
            String actor = getActorId();
            long now = account.getServerTime() / 1000;
            request.setActor(actor);
            request.setNow(now);
            request.setCount(pageSize);
            request.setToken(userId);
            request.setUuid(timestamp);
            // Overrides the raw count that was set above whenever pageSize falls outside the 2..40
            // range.
            if (pageSize < MIN_PAGE_SIZE) {
                request.setCount(MIN_PAGE_SIZE);
            } else if (pageSize > MAX_PAGE_SIZE) {
                request.setCount(MAX_PAGE_SIZE);
            }
            // The key, token and password are set in that order; an exception skips the remaining
            // steps, is logged, and the request is still built.
            try {
                request.setKey(sdkConfig.getCloudUniqKey());
                request.computeToken(sdkConfig.getCloudToken(), now, actor);
                request.computePwd(sdkConfig.getCloudQToken(), now, actor);
            } catch (Exception e) {
                Logger2.error("WxException", e.getMessage(), e);
            }
            request.setTime(tribeId);
            request.setTribeId(lastMsgId);
            request.setRangeFlag(direction);
            Logger2.debug(tag, "sam.chen " + "syncAtContextMessages " + request.getParams().toString());

            trace = new SyncTrace("syncTribeAtContextMessage", isSocketMode());
            trace.start();
            // The request is sent only over the socket channel, as JSON.
            if (isSocketMode()) {
                sendJson(request.toJsonString());
            }
        }
    }

    /**
     * 分群高级消息@消息上下文快速同步请求
     */
    private void sendFastContextSync(boolean sync) {

        // Same as sendContextSync except that no password is computed and the trace has its own
        // name.
        if (!timedOut) {
            TribeRequest request = new TribeRequest();
            String actor = getActorId();
            long now = account.getServerTime() / 1000;
            request.setActor(actor);
            request.setNow(now);
            request.setCount(pageSize);
            request.setToken(userId);
            request.setUuid(timestamp);
            if (pageSize < MIN_PAGE_SIZE) {
                request.setCount(MIN_PAGE_SIZE);
            } else if (pageSize > MAX_PAGE_SIZE) {
                request.setCount(MAX_PAGE_SIZE);
            }
            try {
                request.setKey(sdkConfig.getCloudUniqKey());
                request.computeToken(sdkConfig.getCloudToken(), now, actor);
            } catch (Exception e) {
                Logger2.error("WxException", e.getMessage(), e);
            }
            request.setTime(tribeId);
            request.setTribeId(lastMsgId);
            request.setRangeFlag(direction);
            Logger2.debug(tag, "sam.chen " + "syncFastAtContextMessages " + request.getParams().toString());

            trace = new SyncTrace("fastSyncTribeAtContextMessage", isSocketMode());
            trace.start();

            if (isSocketMode()) {
                sendJson(request.toJsonString());
            }

        }
    }

    /*************************************************************************************/

    protected void handleContextResponse(byte[] response) {
        // Declared outside the try block so the catch blocks can report the raw text.
        String result = null;
        if (response != null) {
            try {
                // Here the reply is decoded with decodeBytes in both modes, unlike
                // parseContextResponse.
                result = decodeBytes(response);
                if (null != trace)
                    trace.finish();
                else
                    Logger2.error(tag, "mpref is null");
                Logger2.debug(tag, "漫游@消息上下文: " + result);
                JSONObject json = new JSONObject(result);
                if (json != null) {
                    int errorCode = json.getInt(ResponseKeys.getCodeKey(isSocketMode()));
                    // Code 0 with a result object delivers the parsed message list and cancels the
                    // timer, unless the timeout has already fired.
                    if (errorCode == 0) {
                        JSONObject jResult = json.getJSONObject("result");
                        if (jResult != null) {
                            List<IMsg> messages = parseMessages(jResult);
                            if (!timedOut) {
                                handler.removeCallbacks(timeoutTask);
                                if (callback != null) {
                                    callback.onSuccess(messages);
                                }
                            }
                            return;
                        }
                    } else {
                        // Codes that handleErrorCode handles stop here; after that, 50006 and
                        // 51005 get one roaming-status query before they fail with error 6.
                        if (handleErrorCode(errorCode)) {
                            return;
                        }
                        if (errorCode == 50006 || errorCode == 51005) {
                            if (!retried) {
                                retried = true;
                                sendQStatRequest(true);
                                return;
                            } else {
                                onError(6, "");
                                return;
                            }
                        }

                        // Any remaining code is committed as a statistics event in mode 2 and then
                        // ends in error 254.
                        if (mode == 2) {
                            TBS.Ext.commitEvent(24207, 0, result, "0");
                        }
                    }
                }
            } catch (JSONException e) {
                // Parse failures are logged, committed as a statistics event in mode 2 when the
                // text is non-empty, and end in error 254.
                Logger2.error("WxException", e.getMessage(), e);
                if (!TextUtils.isEmpty(result)) {
                    if (mode == 2) {
                        TBS.Ext.commitEvent(24207, 0, result, "0");
                    }
                }
            } catch (Exception e) {
                Logger2.error("WxException", e.getMessage(), e);
                if (!TextUtils.isEmpty(result)) {
                    if (mode == 2) {
                        TBS.Ext.commitEvent(24207, 0, result, "0");
                    }
                }
            }
        }
        // Reached for a null reply, a parse failure or an unhandled code.
        onError(254, "");
    }

    private List<IMsg> parseMessages(JSONObject json) {
        return CloudChatSyncUtil.b(json, null, account.getUserId());
    }

    @Override
    protected int getRequestType() {
        // The request type used for the socket send.
        return 4113;
    }

}
