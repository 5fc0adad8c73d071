/*
 * Reports the read state of a list of one-to-one messages to the server, and forwards the reply
 * only when it has code 0 and a non-empty "msgs" array. request builds a MessageSendRequest with
 * the receiver as token and an [id, time] pair for each message, and sends it only over the socket
 * channel; in HTTP mode it just logs.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P2pReadFlagTask extends BaseSyncTask {
	private List<IMsg> messages;
	private String receiverId;
	private static final String TAG = "SyncP2PMessageReadFlagCallback";

	public P2pReadFlagTask(Account account, List<IMsg> msgs, int mode, String msgReceiverId, IWxCallback callback) {
		super(account, mode, callback);
		this.messages = msgs;
		this.receiverId = msgReceiverId;
	}

	@Override
	protected void request(boolean sync) {
		MessageSendRequest request = new MessageSendRequest();
		String actor = getActorId();
		request.setActor(actor);
		// An empty receiver is logged, but the request is still built and sent without a token.
		if (!TextUtils.isEmpty(receiverId)) {
			request.setToken(receiverId);
		} else {
			Logger2.error(TAG, "msgReceiverId is empty");
		}

		if (messages != null) {
			JSONArray msgs = new JSONArray();
			// Each entry is a two-element array holding the id as a string, then the time, e.g. id
			// 42 at time 1000 gives ["42",1000].
			for (IMsg m : messages) {
				JSONArray array = new JSONArray();
				array.put("" + m.getMsgId());
				array.put(m.getTime());
				msgs.put(array);
			}
			request.setMsgs(msgs);
		} else {
			Logger2.error(TAG, "msgs is empty");
		}
		if (isSocketMode()) {
			sendJson(request.toJsonString());
		} else {
			Logger2.error(TAG, "SyncP2PMessageReadFlagCallback no http interface");
		}
	}

	@Override
	protected int getRequestType() {
		return 0x4001;
	}

	@Override
	public void onSuccess(Object... args) {
		// A reply with any other argument shape triggers no callback at all.
		if (args != null && args.length == 1) {
			try {
				Logger2.debug(TAG, "SyncP2PMessageReadFlagCallback result is " + args[0].toString());
				// Missing "result", "msgs" or "code" keys throw JSONException, which is reported
				// as error 1.
				JSONObject result = new JSONObject(args[0].toString());
				JSONObject msgjsonObject = result.getJSONObject("result");
				JSONArray msgArray = msgjsonObject.getJSONArray("msgs");

				int errorCode = result.getInt("code");

				// A zero code with an empty msgs array is also treated as an error; it is reported
				// through the base onError with the server's code and result text.
				if (errorCode == 0 && msgArray.length() > 0) {
					callback.onSuccess(args);
				} else {
					super.onError(result.getInt("code"), result.getString("result"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				callback.onError(1, "json error");
			}
		}
	}

}
