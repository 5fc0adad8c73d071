/*
 * Request for unread counts in a tribe. The tribe id, as a string, and a list of message tuples go
 * into both forms, and each is also kept in a field. setMsgs converts each inner list to a JSON
 * array, lower-casing and Base64Util-encoding every String element and passing other values
 * through; null inner lists are skipped. The *Field setters change only the fields.
 */
package unnamed;

import com.alibaba.wxlib.util.Base64Util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UnreadCountRequest extends CloudRequest {
		public void setTribeId(long tribeId) {
			this.tribeId = tribeId;
        params.put("tribeid", String.valueOf(this.tribeId));
			try {
          json.put("tribeid", String.valueOf(this.tribeId));
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Keeps the unconverted list in the field; a null outer list throws NullPointerException
		 * in the loop.
		 */
		public void setMsgs(List<List<Object>> msgs) {
			this.msgs = msgs;
			JSONArray jsonMsgs = new JSONArray();
			for (List<Object> msg : msgs) {
				if (msg == null) continue;
				JSONArray jsonMsg = new JSONArray();
				for (Object obj : msg) {
					if (obj instanceof String) {
						// For example, ["AB", 5] becomes [encoding of "ab", 5].
						jsonMsg.put(Base64Util.fetchEcodeLongUserId(((String) obj).toLowerCase()));
					} else {
						jsonMsg.put(obj);
					}
				}
				jsonMsgs.put(jsonMsg);
			}
			// params gets the array's JSON text, while json gets the array itself.
			params.put("msgs", jsonMsgs.toString());
			Logger2.d("@tribe", "unread count request -> msgs:" + jsonMsgs);
			try {
				json.put("msgs", jsonMsgs);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public long getTribeId() {
			return tribeId;
		}

		public void setTribeIdField(long tribeId) {
			this.tribeId = tribeId;
		}

		public List<List<Object>> getMsgs() {
			return msgs;
		}

		public void setMsgsField(List<List<Object>> msgs) {
			this.msgs = msgs;
		}

		private long tribeId;
		private List<List<Object>> msgs;
}
