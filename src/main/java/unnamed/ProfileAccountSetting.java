/*
 * Holds the account settings parsed from the profile's "settings" object. Three flags are copied
 * into fields, and the raw JSON object is kept so that any other key can be read through the
 * generic typed getters. ProfileJsonPacker fills it and attaches it to a ProfileAccount.
 */
package unnamed;

import com.alibaba.mobileim.channel.account.IProfileAccountSetting;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileAccountSetting implements IProfileAccountSetting {

	private int friendVerifyFlag;
	private int logisticsAlarmFlag;
	/**
	 * Stays null unless all four settings keys the packer requires parse; it is then the whole
	 * "settings" object.
	 */
	private JSONObject settingsJson;
	private int hotBuyAlarmFlag;
	
	protected ProfileAccountSetting() {
	}
	
	protected void setSettingsJson(JSONObject json) {
		this.settingsJson = json;
	}

	public void setFriendVerifyFlag(int flag) {
		friendVerifyFlag = flag;
	}

	public void setLogisticsAlarmFlag(int flag) {
		logisticsAlarmFlag = flag;
	}
	public void setHotBuyAlarmFlag(int flag) {
		hotBuyAlarmFlag = flag;
	}

	@Override
	public int getFriendVerifyFlag() {
		return friendVerifyFlag;
	}

	@Override
	public int getLogisticsAlarmFlag() {
		return logisticsAlarmFlag;
	}

	@Override
	public int getIntValue(String key) {
		// Returns 0 when no JSON is set or the key is missing or not numeric, so 0 can't be told
		// apart from a stored 0.
		int value = 0;
		if(settingsJson != null) {
			try {
				value = settingsJson.getInt(key);
			} catch (JSONException e) {
				Logger2.e("WxException", e.getMessage(), e);
			}
		}
		return value;
	}

	@Override
	public String getStringValue(String key) {
		// Returns null when no JSON is set or the key is missing.
		String value = null;
		if(settingsJson != null) {
			try {
				value = settingsJson.getString(key);
			} catch (JSONException e) {
				Logger2.e("WxException", e.getMessage(), e);
			}
		}
		return value;
	}

	@Override
	public long getLongValue(String key) {
		// Same fallback to 0 as getIntValue, for long values.
		long value = 0;
		if(settingsJson != null) {
			try {
				value = settingsJson.getLong(key);
			} catch (JSONException e) {
				Logger2.e("WxException", e.getMessage(), e);
			}
		}
		return value;
	}

	@Override
	public int getHotBuyAlarmFlag() {
		return hotBuyAlarmFlag;
	}

}
