/*
 * Request for one page of tribe records. The window, count and a paging key go into both params
 * and json, while uid and actor are also kept in fields that have getters. The paging key is named
 * nextkey in params but next_key in json, and clearNextKey removes both so the request again
 * carries no key.
 */
package unnamed;

import org.json.JSONException;

public class TribeRecordPageRequest extends CloudRequest {

	/**
	 * Widens setPwd to public; it writes the same way the inherited method does.
	 */
	@Override
	public void setPwd(String pwd) {
		params.put("pwd", pwd);
		try {
			json.put("pwd", pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Stores uid in the field as well as in both maps. setUidField changes only the field, so the
     * field and the maps can end up holding different values.
     */
    public void setUid(String uid) {
    	this.uid = uid;
        params.put("uid", uid);
		try {
			json.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    @Override
    public void setActor(String actor) {
    	this.actor = actor;
        params.put("actor", actor);
		try {
			json.put("actor", actor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    public void setBeginTime(long beginTime) {
        params.put("btime", String.valueOf(beginTime));
		try {
			json.put("btime", beginTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	
	public void setEndTime(long endTime) {
		params.put("etime", String.valueOf(endTime));
		try {
			json.put("etime", endTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    public void setCount(int count) {
        params.put("count", String.valueOf(count));
		try {
			json.put("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    /**
     * The same value goes under nextkey in params and next_key in json.
     */
    public void setNextKey(String order) {
        params.put("nextkey", order);
		try {
			json.put("next_key", order);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void clearNextKey() {
		params.remove("nextkey");
		json.remove("next_key");
	}

    /**
     * Writes order into params only.
     */
    @Deprecated
    public void setOrder(String order) {
        params.put("order", order);
    }

    public String getUid() {
		return uid;
	}

	public void setUidField(String uid) {
		this.uid = uid;
	}

	public String getActor() {
		return actor;
	}

	public void setActorField(String actor) {
		this.actor = actor;
	}

	private String actor, uid;
}
