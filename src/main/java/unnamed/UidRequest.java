/*
 * Puts a single uid into params only and a uids array into json only; the two are set
 * independently.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

public class UidRequest extends CloudRequest {
	public void setUid(String uid) {
		params.put("uid", uid);
	}
	public void setUidsArray(JSONArray data) {
		try {
			json.put("uids", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
