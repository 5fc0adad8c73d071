/*
 * Syncs read-flagged group messages for the current account. It relies on the inherited
 * BaseP2pSyncTask state: time range, count, next key, timeout flag and the choice between normal
 * and fast mode. sendSync sends a TribeAtSyncRequest that includes the password. sendFastSync
 * sends a FastTribeAtRequest with sync type "unread", at flag "1" and auto mode, or reports error
 * 6 when canFastSync() is false. Both send only over the socket channel; parseMessages converts
 * results using this account's id.
 */
package unnamed;

import com.alibaba.mobileim.channel.cloud.message.CloudChatSyncUtil;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取所有@自己的消息和所有未读消息
 * 
 * 
 */
public class TribeMessageSyncTask extends BaseP2pSyncTask {
	/**
	 * Value passed to the request as its time field in both senders.
	 */
	private long timestamp;

	public TribeMessageSyncTask(Account account, int mode, IWxCallback callback, long time, long endTime, int count,
			String nextKey, boolean fastMode, long timestamp) {
		super(account, mode, callback, time, endTime, count, nextKey, fastMode);
		this.timestamp = timestamp;
	}

	@Override
	protected List<IMsg> parseMessages(JSONObject result1) {
		return CloudChatSyncUtil.b(result1, null, account.getUserId());
	}

	@Override
	protected void sendSync(boolean sync) {
		if (!timedOut) {
			TribeAtSyncRequest request = new TribeAtSyncRequest();
			String actor = getActorId();
			long now = account.getServerTime() / 1000;
			request.setActor(actor);
			request.setTime(time);
			// The key, token and password are built in order; an exception skips the remaining
			// steps, is logged, and the request is still sent.
			try {
				request.setKey(sdkConfig.getCloudUniqKey());
				request.computeToken(sdkConfig.getCloudToken(), now, actor);
				request.computePwd(sdkConfig.getCloudQToken(), now, actor);
			} catch (Exception e) {
				Logger2.error("WxException", e.getMessage(), e);
			}
			// The inherited count is sent as the range flag.
			request.setRangeFlag(count);
			request.setEndTime(endTime);
			request.setNow(now);
			request.setTime(timestamp);
			request.setReadFlag("1");

			// The next key is set only when one exists, so a null key requests the first page.
			if (nextKey != null) {
				request.setNextKey(nextKey);
			}
			Logger2.debug(tag, "sam.chen " + request.getParams().toString());
			trace = new SyncTrace("syncTribeAtMessages", isSocketMode());
			trace.start();
			if (isSocketMode()) {
				sendJson(request.toJsonString());
			}
		}
	}

	@Override
	protected void sendFastSync(boolean sync) {
		if (!timedOut) {
			FastTribeAtRequest request = new FastTribeAtRequest();
			String actor = getActorId();
			long now = account.getServerTime() / 1000;
			request.setActor(actor);
			request.setNow(now);
			request.setTime(time);
			// With no start time (0 or less) the request asks for 20 messages; otherwise it
			// carries the time.
			if (time <= 0) {
				request.setCount(20);
			} else {
				request.setTime(time);
			}
			request.setReadFlag("1");
			request.setSyncType("unread");
			request.setAtFlag("1");
			try {
				request.setKey(sdkConfig.getCloudUniqKey());
				request.computeToken(sdkConfig.getCloudToken(), now, actor);
			} catch (Exception e) {
				Logger2.error("WxException", e.getMessage(), e);
			}
			// The key and token are built before this check, but when fast sync is not allowed
			// error 6 is reported and nothing is sent.
			if (!canFastSync()) {
				onError(6, "");
			} else {
				request.setRangeFlag(count);
				request.setEndTime(endTime);
				request.setSyncMode("auto");
				request.setRangeFlag(1);
				request.setTime(timestamp);
				Logger2.debug(tag, "sam.chen " + "syncFastAtMessages " + request.getParams().toString());

				trace = new SyncTrace("fastSyncTribeAtMessage", isSocketMode());
				trace.start();

				if (isSocketMode()) {
					sendJson(request.toJsonString());
				}

			}
		}
	}

	@Override
	protected int getRequestType() {
		// The request type used for the socket send.
		return 4110;
	}

}
