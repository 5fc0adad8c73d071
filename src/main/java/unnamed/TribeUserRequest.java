/*
 * Sets the tribe id, uid and uuid in both forms and copies each into a field with a getter; the
 * *Field setters change only the fields. As in TribeRequest, uid is raw in params but lower-cased
 * and Base64Util-encoded in json, and the tribe id is a string in both forms.
 */
package unnamed;

import com.alibaba.wxlib.util.Base64Util;

import org.json.JSONException;

public class TribeUserRequest extends CloudRequest {
	public void setTribeId(long tribeId) {
		this.tribeId = tribeId;
        params.put("tribeid", String.valueOf(tribeId));
		try {
			json.put("tribeid", String.valueOf(tribeId));
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setUid(String uid) {
		this.uid = uid;
        params.put("uid", uid);
		try {
			json.put("uid", Base64Util.fetchEcodeLongUserId(uid.toLowerCase()));
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * uuid is a string here and goes into both forms unchanged.
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
        params.put("uuid", uuid);
		try {
			json.put("uuid", uuid);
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

	public String getUid() {
		return uid;
	}

	public void setUidField(String uid) {
		this.uid = uid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuidField(String uuid) {
		this.uuid = uuid;
	}

	private long tribeId;
	private String uid, uuid;
}
