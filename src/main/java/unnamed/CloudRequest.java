/*
 * Builds one cloud-service request in two parallel forms: a string map of form parameters and a
 * JSON object. The constructor seeds both with fixed fields. Setters write each value into one or
 * both forms, and subclasses add their own fields through the package-visible params and json. The
 * compute methods hash a salt, a secret, the timestamp and the actor with Md5Util and store only
 * the digest, so setNow and setActor must still be called with the same values, as
 * RecentChatLogRequest does. Callers then read getParams or toJsonString.
 */
package unnamed;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

abstract class CloudRequest {
	private static final String PWD_SALT = "*(@1M&^K/+P";
	private static final String TOKEN_SALT = "#$@~%/^K_*";
    private static final String APP_ID = "wx_android";
    private static final String OUT_TYPE = "mobile";
    private static String VERSION = "2";
	
	public static final int MODE_DEFAULT = 0, MODE_ALT = 1;
	/**
	 * Form parameters, all values held as strings; getParams hands out this same map, so later
	 * setter calls still change what a caller already holds.
	 */
	Map<String, String> params;
	/**
	 * JSON form of the request; numeric values stay numbers here but become decimal strings in
	 * params.
	 */
	JSONObject json;

	public CloudRequest() {
		params = new HashMap<String, String>();
		params.put("version", VERSION);
		params.put("appid", APP_ID);
		params.put("out", OUT_TYPE);
		params.put("charset", "UTF-8");

        json = new JSONObject();
        // Any JSONException is only printed, and the fields put before it stay in json.
        try {
            json.put("actor", ""); // set as empty string for no actor
            json.put("appid", IMChannel.l());
            json.put("device", WXType.WXDevType.androidphone.getValue());
            json.put("optype", 0);
            json.put("out", OUT_TYPE);
        }catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	protected void setPwd(String pwd) {
		params.put("pwd", pwd);
        try {
            json.put("pwd", pwd);
        }catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Private, so the token is only ever set through computeToken.
	 */
	private void setToken(String token) {
		params.put("token", token);
        try {
            json.put("token", token);
        }catch (JSONException e) {
            e.printStackTrace();
        }
	}
		
	/**
	 * Writes optype into params only, as a string; setOpType writes only the json number, so the
	 * two forms can hold different values.
	 */
	@Deprecated
	public void setOpTypeRaw(String type) {
		params.put("optype", type);
	}

    public void setOpType(int type) {
        try {
            json.put("optype", type);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	public void setActor(String actor) {
		params.put("actor", actor);
        try {
            json.put("actor", actor);
        }catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	public void setKey(String key) {
		params.put("key", key);
        try {
            json.put("key", key);
        }catch (JSONException e) {
            e.printStackTrace();
        }
	}

	public void setNow(long now) {
		params.put("now", String.valueOf(now));
        try {
            json.put("now", now);
        }catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	public void setQPwd(String qpwd) {
		params.put("qpwd", qpwd);
		try {
			json.put("qpwd", qpwd);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hashes TOKEN_SALT, oToken, APP_ID, now and actor in that order; now is appended as decimal
	 * digits, e.g. 42 adds "42". Reordering the appends changes the token.
	 */
	public void computeToken(String oToken, long now, String actor) {
		StringBuilder sb = new StringBuilder();
		sb.append(TOKEN_SALT);
		sb.append(oToken);
		sb.append(APP_ID);
		sb.append(now);
		sb.append(actor);
		setToken(Md5Util.md5(sb.toString()));
	}
	
	/**
	 * Stores "_" followed by the MD5 of PWD_SALT + pwd + now + actor, where string concatenation
	 * turns now into decimal text.
	 */
	public void computePwd(String pwd, long now, String actor) {
		StringBuilder sb = new StringBuilder();
		sb.append("_");
		sb.append(Md5Util.md5(PWD_SALT + pwd + now + actor));
		setPwd(sb.toString());
	}


	/**
	 * Hashes orgPwd, drops the first character of that hash with substring(1), then hashes
	 * PWD_SALT, the remainder, now and key, and prefixes "_". The value goes through setQPwd, so
	 * an overriding subclass decides whether json gets it too.
	 */
	public void computeQPwd(long now, String key, String orgPwd) {
		StringBuilder sb = new StringBuilder();
		sb.append(PWD_SALT).append(Md5Util.md5(orgPwd).substring(1));
		sb.append(now).append(key);
		setQPwd("_" + Md5Util.md5(sb.toString()));
	}

	public Map<String, String> getParams() {
		return params;
	}

	public String toJsonString() {
		return json.toString();
	}

    /**
     * Reads the value back from params, so it is VERSION unless a caller replaced the key in the
     * map.
     */
    public String getVersion() {
        return params.get("version");
    }
}
