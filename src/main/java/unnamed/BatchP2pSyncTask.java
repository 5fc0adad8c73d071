/*
 * Fetches offline messages for several one-to-one conversations in one request and hands back, per
 * peer uid, a message list and a next-page key. start() arms a 60-second timer on the main looper
 * and then runs the base start; request() builds a UidCountRequest and sends it over the socket
 * channel through CloudRequestHelper, or over HTTP either synchronously or asynchronously. Replies
 * come back through onSuccess, or directly from request() for synchronous HTTP, and
 * dispatchResponse chooses the socket parser or the HTTP parser. The timedOut flag and the timer
 * decide the outcome: once the timer fires, later replies are ignored, and a parsed result or a
 * failure cancels the timer. Codes 51001 and 51003 lead to a retry while the shared retryCount
 * stays below 3.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.cloud.message.CloudChatSyncUtil;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.statistic.TBS;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量获取，多个会话 同步拉去离线消息
 * 
 */
public class BatchP2pSyncTask extends BaseSyncTask {

	/**
	 * Maps each peer uid to the timestamp sent for it; the map is handed unchanged to the
	 * request's uid counts.
	 */
	private Map<String, Long> uidTimestamps;
	/**
	 * Bound to the main looper, so timeoutTask runs on the main thread whichever thread calls
	 * start().
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Set only by timeoutTask; onSuccess, both parsers and request() check it first, so anything
	 * arriving after the timeout is dropped.
	 */
	private boolean timedOut;
	private int pageSize;
	private Runnable timeoutTask = new Runnable() {

		@Override
		public void run() {
			// Set before the callback, so a parser that is still running afterwards skips its own
			// success callback.
			timedOut = true;
			if (callback != null) {
				// A timeout is reported as error code 0 with empty text.
				callback.onError(0, "");
			}
		}
	};

	public BatchP2pSyncTask(Account account, Map<String, Long> uidTimestamps, int mode, int pageSize,
			IWxCallback callback) {
		super(account, mode, callback);
		this.uidTimestamps = uidTimestamps;
		timedOut = false;
		this.pageSize = pageSize;
	}

	@Override
	public void start() {
		// 60000 ms is one minute; a successful parse or fail() removes this task from the handler.
		handler.postDelayed(timeoutTask, 60000);
		super.start();
	}

	@Override
	public void onSuccess(Object... obj) {
		if (!timedOut) {
			if (null != trace)
				trace.finish();
			// Only a single String argument counts as a reply; any other shape, or a null string,
			// falls through to onError(0, "").
			if (obj != null && obj.length == 1) {
				String result = (String) obj[0];
				if (result != null) {
					// getBytes uses the default charset, and handleBatchResponse rebuilds the
					// String with the same default.
					dispatchResponse(result.getBytes());
					return;
				} else {
					Logger2.debug(tag, result);
				}
			}

			onError(0, "");
		}
	}

	/**
	 * Parses the socket reply: plain JSON with "code" and result.items, where each item holds an
	 * encoded uid, a "next_key" and its messages.
	 */
	private void handleBatchResponse(byte[] response) {
		if (timedOut) {
			return;
		}
		try {
			// The raw byte count is passed to the callback as the traffic figure.
			int netTraffic = response.length;
			String result = new String(response);
			Logger2.verbose(tag, "alex.lin " + result);
			JSONObject json = new JSONObject(result);
			if (json != null) {
				// A missing "code" makes getInt throw JSONException, which ends in fail().
				int errorCode = json.getInt("code");
				if (errorCode == 0) {
					/** 解析result */
					Map<String, List<IMsg>> messages = new HashMap<String, List<IMsg>>();
					Map<String, String> nextKeys = new HashMap<String, String>();
					/** events 推送**/
					JSONObject result1 = json.getJSONObject("result");
					String actor = account.getUserId();
					/** Messages 推送表示 */
					JSONArray items = result1.getJSONArray("items");
					int length = items.length();
					for (int j = 0; j < length; j++) {
						JSONObject jObj = items.optJSONObject(j);
						// The uid arrives encoded and is decoded before being used as a map key;
						// the HTTP parser uses "uid" as it stands.
						String uid = Base64Util.fetchDecodeLongUserId(jObj.getString("uid"));
						/** nextKey信息**/
						String nextKey = jObj.getString("next_key");
						List<IMsg> messageList = CloudChatSyncUtil.e(jObj, actor, uid);
						// If a uid appears twice, the later item replaces the earlier one in both
						// maps.
						messages.put(uid, messageList);
						nextKeys.put(uid, nextKey);
					}

					// Checked again because the timer can fire on the main thread while the items
					// are being parsed.
					if (!timedOut) {
						handler.removeCallbacks(timeoutTask);
						// Socket replies carry no timestamp, so the account's server time is
						// divided by 1000 with truncation instead, e.g. 12999 gives 12.
						long timestamp = account.getServerTime() / 1000;
						callback.onSuccess(timestamp, messages, nextKeys, netTraffic);
					}
				} else if (!shouldRetry(errorCode)) {
					fail();
					if (mode == 2) {
						// In mode 2 the raw reply is also committed as a statistics event.
						TBS.Ext.commitEvent(24207, 0, result, "0");
					}
				}
			}
		} catch (JSONException e) {
			// Any parse or runtime error, for example a null item, is reported through fail().
			fail();
		} catch (Exception e) {
			fail();
		}
	}

	/**
	 * Parses the HTTP reply, which is decoded with decodeBytes and keyed by "retCode"; its result
	 * supplies its own timestamp and actor, and the items sit under "msgs" with a plain uid and
	 * "nextKey".
	 */
	private void handleResponse(byte[] response) {
		if (timedOut) {
			return;
		}

		int netTraffic = response.length;
		String result = decodeBytes(response);
		Logger2.verbose(tag, "alex.lin " + result);
		if (null == result) {

		} else {
			try {
				JSONObject json = new JSONObject(result);
				if (json != null) {
					int errorCode = json.getInt("retCode");
					if (errorCode == 0) {
						/** 解析result */
						Map<String, List<IMsg>> messages = new HashMap<String, List<IMsg>>();
						Map<String, String> nextKeys = new HashMap<String, String>();
						/** events 推送**/
						JSONObject result1 = json.getJSONObject("result");
						/** Messages 推送表示 */
						long timeStamp = result1.getLong("timestamp");
						String actor = result1.getString("actor");
						JSONArray items = result1.getJSONArray("msgs");
						int length = items.length();
						for (int j = 0; j < length; j++) {
							JSONObject jObj = items.optJSONObject(j);
							String uid = jObj.getString("uid");
							/** nextKey信息**/
							String nextKey = jObj.getString("nextKey");
							List<IMsg> messageList = CloudChatSyncUtil.e(jObj, actor, uid);
							messages.put(uid, messageList);
							nextKeys.put(uid, nextKey);
						}

						if (!timedOut) {
							handler.removeCallbacks(timeoutTask);
							callback.onSuccess(timeStamp, messages, nextKeys, netTraffic);
						}
					} else if (!shouldRetry(errorCode)) {
						fail();
						if (mode == 2) {
							TBS.Ext.commitEvent(24207, 0, result, "0");
						}
					}
				}
			} catch (JSONException e) {
				fail();
			} catch (Exception e) {
				fail();
			}
		}
	}

	/**
	 * The channel mode decides the reply format; the synchronous HTTP path in request() also comes
	 * through here.
	 */
	private void dispatchResponse(byte[] response) {
		if (isSocketMode()) {
			handleBatchResponse(response);
		} else {
			handleResponse(response);
		}
	}

	/**
	 * Cancels the timer and reports error 0 with null text; it does not check timedOut itself, and
	 * its callers check first.
	 */
	private void fail() {
		handler.removeCallbacks(timeoutTask);
		callback.onError(0, null);
	}

	/**
	 * Only 51001 and 51003 are retried, and the counter lives in the base class; if it starts at
	 * 0, the third such error returns false and the task fails.
	 */
	private boolean shouldRetry(int errorCode) {
		if (errorCode == 51001 || errorCode == 51003) {
			if (++retryCount < 3) {
				retry();
				return true;
			}
		}
		return false;
	}

	/******************************************************************************/

	@Override
	protected void request(boolean sync) {
		// After a timeout nothing is sent, and that includes retries.
		if (!timedOut) {
			// A new trace is started for each attempt; onSuccess finishes it.
			trace = new SyncTrace("syncBatchP2pMessages", isSocketMode());
			trace.start();
			if (isSocketMode()) {
				// The socket request carries only the actor, the count and the uid map, with no
				// time, token or key.
				UidCountRequest request = new UidCountRequest();
				String actorId = getActorId();
				request.setActor(actorId);
				request.setCount(pageSize);
				request.setUidCounts(uidTimestamps);
				CloudRequestHelper.send(account, this, getRequestType(), request.toJsonString());
			} else {
				UidCountRequest request = new UidCountRequest();
				String actorId = getActorId();
				// The same seconds value is used both as the request time and in the token
				// computation.
				long now = account.getServerTime() / 1000;
				request.setActor(actorId);
				request.setNow(now);
				request.setCount(pageSize);
				request.setUidCounts(uidTimestamps);
				// If the token or key cannot be computed, the error is logged and the request is
				// sent without them.
				try {
					request.computeToken(sdkConfig.getCloudToken(), now, actorId);
					request.setKey(sdkConfig.getCloudUniqKey());
				} catch (Exception e) {
					Logger2.error("WxSdk", e.getMessage(), e);
				}
				// In synchronous mode this call blocks and parses the reply at once; in
				// asynchronous mode this task is the callback, so the reply reaches onSuccess.
				if (sync) {
					byte[] response = WxCloudApi.getInstance().syncPostRequestForBytes(
							WxCloudApi.getImCloudUrl() + "imcloud/chat/log/batchex", request.getParams());
					dispatchResponse(response);
				} else {
					WxCloudApi.getInstance().asyncPostRequest(WxCloudApi.getImCloudUrl() + "imcloud/chat/log/batchex",
							request.getParams(), this);
				}
			}
		}
	}

	@Override
	protected int getRequestType() {
		// The request type is passed to CloudRequestHelper.send in socket mode.
		return 4106;
	}
}
