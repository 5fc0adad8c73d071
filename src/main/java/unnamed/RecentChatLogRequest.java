/*
 * Fetches the latest chat message per contact from the cloud chat-log endpoint for the given user
 * ids. execute builds a SiteRequest with a token, key, actor and a 30-day window ending at server
 * time. It then posts the request either synchronously, handling the bytes inline, or
 * asynchronously with this object as the callback, which leads to onSuccess. Both paths meet in
 * handleResponse, which decodes the body, checks retCode and passes the map of contact id to last
 * message built by parseMessages to the stored callback. Failures become onError codes 11 or 254.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.cloud.message.CloudChatSyncUtil;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.Base64Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取最近的消息
 */
public class RecentChatLogRequest extends BaseSyncTask {
	private static final String TAG = RecentChatLogRequest.class.getSimpleName();

    private boolean autoMode = false;
	private List<String> userIds;
    /**
     * Joined with commas and sent as the site parameter; null leaves site as an empty string.
     */
    private String[] extraKeys;

	public RecentChatLogRequest(Account account, List<String> userIds, String extraKeys[] , boolean autoMode, int retyCount, IWxCallback cb) {
		super(account, retyCount, cb);
		this.autoMode = autoMode;
        this.userIds = userIds;
        this.extraKeys = extraKeys;
	}

	@Override
	protected void execute(boolean sync) {
        StringBuilder sb = new StringBuilder();
        // Each id is converted to its cloud form, encoded with Base64Util and followed by a comma,
        // so two ids give "x,y," before the last comma is trimmed.
        for (String userId : userIds) {
            sb.append(Base64Util.fetchEcodeLongUserId(UserIdUtil.toCloudId(userId))).append(",");
        }
        // Drops the trailing comma; an empty id list leaves the string empty and skips this step.
        if (sb.length() > 0) {
            sb.replace(sb.length()-1, sb.length(), "");
        }
        String fromId = getUserId();
        String key = "";
        if (extraKeys != null) {
            key = TextUtils.join(",", extraKeys);
        }
        // Server time is converted from milliseconds to seconds. The same now value goes into the
        // token hash, the now field and both ends of the time window.
        long now = SdkConfig.getServerTime() / 1000L;
        SiteRequest request = new SiteRequest();
        // A failure while computing the token or reading the key is only logged, and the request
        // is still sent without those fields.
        try {
            request.computeToken(account.getCloudToken(), now, fromId);
            request.setKey(account.getCloudUniqKey());
        } catch (Exception e) {
            Logger2.e("WxException", e.getMessage(), e);
        }
        request.setNow(now);
        request.setActor(fromId);
        request.setCount(1);
        request.setSite(key);
        request.setOrder(1);
        request.setEndTime(now);
        // look back 30 days
        request.setBeginTime(now - 30 * 24 * 3600L);
        request.setUids(sb.toString());

        // In auto mode params gets optype "auto"; otherwise params has no optype at all, because
        // the constructor puts optype only into json.
        if (autoMode) request.setOpTypeRaw("auto");
        if (sync) {
            // The sync path posts the same URL and parameters as the async path; only where the
            // result is handled differs.
            byte[] buffer = WxCloudApi.getInstance().postSync(
                    WxCloudApi.getBaseUrl() + "imcloud/chat/log/rcntlog", request.getParams());
            handleResponse(buffer);
        } else
            WxCloudApi.getInstance().post(WxCloudApi.getBaseUrl() + "imcloud/chat/log/rcntlog", request.getParams(), this);
    }

	@Override
	public void onSuccess(Object... args) {
		// Only a single non-null argument is accepted; any other shape reports error 11.
		if (args != null && args.length == 1) {
            if (args[0] != null) {
                String data = (String) args[0];
                // Converts the string to bytes with the platform default charset and then runs the
                // same decoding as the sync path.
                handleResponse(data.getBytes());
                return;
            }
		}
        onError(11, "");
	}

	private void handleResponse(byte[] bytes) {
		String decodeData = decodeBytes(bytes);
		
		Map<String,IMsg> data = null;
		try {
			JSONObject json = new JSONObject(decodeData);
			int code = json.getInt("retCode");
			// retCode 0 delivers the map, which may be empty. Any other code is logged and falls
			// through to error 254, and so does a JSON failure.
			if (code == 0) {
				data = parseMessages(json.getJSONObject("result"));
				if (callback != null) callback.onSuccess(data);
				return;
			}
			Logger2.d(TAG, decodeData);
        } catch (JSONException e) {
            Logger2.w(TAG, e);
			Logger2.e("WxException", e.getMessage(), e);
		}
        onError(254, "");
	}

    private Map<String, IMsg> parseMessages(JSONObject json) {
        Map<String, IMsg> result = new HashMap<String, IMsg>();
        String actor = "";
        try {
            // The actor is decoded from the result. If it is missing or decodes to empty, no
            // messages are parsed and an empty map is returned.
            actor = Base64Util.fetchDecodeLongUserId(json.getString("actor"));
            Logger2.i(TAG, "parCloudMsgContentWrapper userId--------"+actor);
        } catch (JSONException e) {
            Logger2.e("WxException", e.getMessage(), e);
        }
        if (!TextUtils.isEmpty(actor)) {
            Map<String, List<IMsg>> msgWrapers = CloudChatSyncUtil.a(json, SdkConfig.getSelfId());
            for (Map.Entry<String, List<IMsg>> entry : msgWrapers.entrySet()) {
                String fromId = entry.getKey();
                Logger2.i(TAG, "parCloudMsgContentWrapper fromId--------"+fromId);

                // Cloud-form sender ids are converted to short ids before being used as keys.
                if (UserIdUtil.isCloudId(fromId)) {
                    fromId = UserIdUtil.toShortId(fromId);
                }
                List<IMsg> msgs = entry.getValue();
                // Only the last message of each list is kept, and empty or null lists add no
                // entry. If two senders shorten to the same id, the later entry wins.
                if (msgs != null && msgs.size() > 0) {
                    result.put(fromId, msgs.get(msgs.size() - 1));
                }
            }
        }
        return result;

    }

	@Override
	protected int getRetryCount() {
		throw new WXRuntimeException("just for debug");
	}
}
