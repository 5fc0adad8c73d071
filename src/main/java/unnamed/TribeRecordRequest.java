/*
 * Request for tribe records without paging keys. uid, actor, the time window and count go into
 * both forms, while order, optype, mode and autoflag go into params only. uid, actor and a session
 * id are also kept as fields with getters, and the *Field setters change only those fields, never
 * the maps. toString lists the params values in a fixed order, each followed by its key name.
 */
package unnamed;

import org.json.JSONException;

public class TribeRecordRequest extends CloudRequest {

	/**
	 * Re-declares setPwd with the same protected access and the same writes to both forms.
	 */
	@Override
	protected void setPwd(String pwd) {
		params.put("pwd", pwd);
		try {
			json.put("pwd", pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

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
     * order, the legacy optype, mode and autoflag are written to params only, as strings.
     */
    public void setOrder(String order) {
        params.put("order", order);
    }

    @Deprecated
    public void setLegacyOpType(String type) {
        params.put("optype", type);
    }

    public void setMode(String mode) {
        params.put("mode", mode);
    }

    public void setAutoFlag(String mode) {
        params.put("autoflag", mode);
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

	/**
	 * sessionId is written only by setSessionIdField; no setter puts it into params or json.
	 */
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionIdField(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Calls toString on every listed value. Version, token, key, now, pwd, actor, uid, btime,
	 * etime, count, mode, autoflag, charset, out and order must therefore all be set before this
	 * is called.
	 */
	@Override
    public String toString() {
        return params.get("version").toString() +  "==version " + params.get("token").toString() + "==token "
                + params.get("key").toString() + "==key " + params.get("now").toString() + "==now " + params.get("pwd").toString()
                + "==pwd " + params.get("actor").toString() + "==actor " + params.get("uid").toString() + "==uid " + params.get("btime").toString()
                + "==btime " + params.get("etime").toString() + "==etime " + params.get("count").toString() + "==count "  + params.get("mode").toString()
                + "==mode " + params.get("autoflag").toString() + "==autoflag " + params.get("charset").toString() + "==charset " + params.get("out").toString()
                + "==out " + params.get("order").toString() + "==order " ;
    }

	private String actor, uid, sessionId;
}
