/*
 * Holds uids as a string in params and as a JSON array in json, each set by its own method;
 * neither method updates the other form.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

public class UidsRequest extends CloudRequest {
	public void setUids(String uids) {
		params.put("uids", uids);
	}
	public void setUidsArray(JSONArray data) {
		try {
			json.put("uids", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
