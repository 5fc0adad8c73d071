/*
 * Fetches one page of stored one-to-one history with a single peer. It relies on the inherited
 * BaseP2pSyncTask state: time range, count, next key and timeout flag. sendSync and sendFastSync
 * each start their own trace and then share sendRequest, which differs between them only in the
 * operation-type flag. The request goes over the socket channel as JSON or over HTTP, and
 * synchronous HTTP replies go straight to the inherited handleResponse. parseMessages converts a
 * result object using this account's id and the peer id.
 */
package unnamed;

import com.alibaba.mobileim.channel.cloud.message.CloudChatSyncUtil;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.wxlib.util.Base64Util;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取漫游离线消息时采用
 * 
 * 
 */
public class BinaryP2pSyncTask extends BaseP2pSyncTask {
	/**
	 * The peer's user id; sendRequest turns it into a long and then into an encoded token.
	 */
	private String peerId;

	public BinaryP2pSyncTask(Account account, int mode, IWxCallback callback, String peerId, long time, long endTime,
			int count, String nextKey, boolean canFastSync) {
		super(account, mode, callback, time, endTime, count, nextKey, canFastSync);
		this.peerId = peerId;
	}

	@Override
	protected void sendSync(boolean sync) {
		trace = new SyncTrace("syncP2pMessages", isSocketMode());
		trace.start();
		sendRequest(sync, false);
	}

	protected String getSyncPath() {
		return "imcloud/chat/log/binaryex";
	}

	@Override
	protected void sendFastSync(boolean sync) {
		trace = new SyncTrace("syncFastP2pMessages", isSocketMode());
		trace.start();
		sendRequest(sync, true);
	}

	private void sendRequest(boolean sync, boolean isMsgDetail) {
		if (!timedOut) {
			TribeRecordPageRequest request = new TribeRecordPageRequest();
			String actor = getActorId();
			long now = account.getServerTime() / 1000;
			// The peer id becomes a long and is then encoded; the result is sent as the request
			// token.
			long number = UserIdUtil.toLongId(peerId);
			String token = Base64Util.fetchEcodeLongUserId(number);
			request.setActor(actor);
			request.setToken(token);
			// The password, key and token are built in one try block, so an exception skips
			// whatever follows it; the error is logged and the request is still sent.
			try {
				request.computePwd(sdkConfig.getCloudQToken(), now, actor);
				request.setKey(sdkConfig.getCloudUniqKey());
				request.computeToken(sdkConfig.getCloudToken(), now, actor);
			} catch (Exception e) {
				Logger2.error("WxSdk", e.getMessage(), e);
			}
			request.setBeginTime(time);
			request.setOrder("1");
			request.setNow(now);
			request.setCount(count);
			request.setEndTime(endTime);
			// A null next key clears the key, so the first page is requested.
			if (nextKey == null) {
				request.clearNextKey();
			} else {
				request.setNextKey(nextKey);
			}
			// Only the fast path sets operation type 1; the normal path keeps the request's
			// default.
			if (isMsgDetail) {
				request.setOpType(1);
			}
			// Socket mode ignores the sync flag; in HTTP mode, sync blocks and parses the reply,
			// while async makes this task the callback.
			if (isSocketMode()) {
				sendJson(request.toJsonString());
			} else if (sync) {
				byte[] response = WxCloudApi.getInstance().syncPostRequestForBytes(
						WxCloudApi.getImCloudUrl() + "imcloud/chat/log/binaryex", request.getParams());
				handleResponse(response);
			} else {
				WxCloudApi.getInstance().asyncPostRequest(WxCloudApi.getImCloudUrl() + "imcloud/chat/log/binaryex",
						request.getParams(), this);
			}
		}
	}

	protected String getFastSyncPath() {
		return "imcloud/chat/log/binary/fast";
	}

	@Override
	protected List<IMsg> parseMessages(JSONObject result1) {
		return CloudChatSyncUtil.a(result1, account.getUserId(), peerId);
	}

	@Override
	protected int getRequestType() {
		// The request type used for the socket send.
		return 4098;
	}
}
