/*
 * Adds a stat value to both forms and overrides setQPwd so that qpwd goes into params but never
 * into the json body.
 */
package unnamed;

import org.json.JSONException;

public class StatRequest extends CloudRequest {

	@Override
	public void setQPwd(String qpwd) {
		params.put("qpwd", qpwd);
	}
	public void setStat(int stat) {
		params.put("stat", String.valueOf(stat));
		try {
			json.put("stat", stat);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
