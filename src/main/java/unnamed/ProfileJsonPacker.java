/*
 * Unpacks a profile reply by reading its "data" object into a new ProfileAccount. Base fields are
 * parsed by ProfileParser and the extra fields are parsed here. The "settings" sub-object is split
 * between a ProfileAccountSetting and two flags on the Account passed in. Each field is read in
 * its own try block, so a bad field is logged and skipped while the others are still read.
 */
package unnamed;

import android.text.Html;

import com.alibaba.mobileim.channel.itf.JsonPacker;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileJsonPacker extends ProfileParser implements JsonPacker {

	private static final String tag = ProfileJsonPacker.class.getSimpleName();

	private ProfileAccount profile;

	private Account account;

	protected ProfileJsonPacker(Account account) {
		this.account = account;
	}

	@Override
	public int unpackData(String obj) {
		// Stays -1 when the input is null or has no "data" object; in that case getProfile still
		// returns what an earlier call left, or null.
		int ret = -1;

		try {
			if (obj != null) {				
				JSONObject result = new JSONObject(obj);
				result = result.getJSONObject("data");

				// A fresh profile on each call, so fields from an earlier unpack never carry over.
				profile = new ProfileAccount();

				try {
					if (result.has("bg_image"))
						profile.setBgImage(result.getString("bg_image"));
				} catch (JSONException e) {
					Logger2.w(tag, e);
				}

				// Individual field failures are swallowed inside, so once "data" exists this call
				// returns 0 even if every field failed.
				parseProfile(profile, result);

				ret = 0;
			}
		} catch (JSONException e) {
			Logger2.e("WxException", e.getMessage(), e);
		}

		return ret;
	}

	public ProfileAccount getProfile() {
		return profile;
	}

	private void parseProfile(ProfileAccount profile, JSONObject data) {

		// The base class fills the shared profile fields first; the lines below add the fields
		// specific to this class.
		super.parseProfile(profile, data);

		// Always attached at the end, so getSettings is never null after a successful unpack.
		ProfileAccountSetting settings = new ProfileAccountSetting();

		try {
			if (data.has("country"))
				profile.setCountry(data.getString("country"));
		} catch (JSONException e) {
			Logger2.e("WxException", e.getMessage(), e);
		}

		try {
			if (data.has("province"))
				profile.setProvince(data.getString("province"));
		} catch (JSONException e) {
			Logger2.e("WxException", e.getMessage(), e);
		}

		try {
			if (data.has("city"))
				profile.setCity(data.getString("city"));
		} catch (JSONException e) {
			Logger2.e("WxException", e.getMessage(), e);
		}

		try {
			if (data.has("district"))
				profile.setDistrict(data.getString("district"));
		} catch (JSONException e) {
			Logger2.e("WxException", e.getMessage(), e);
		}

		try {
			if (data.has("phone_num"))
				profile.setPhoneNum(data.getString("phone_num"));
		} catch (JSONException e) {
			Logger2.e("WxException", e.getMessage(), e);
		}
		
		try{
			if (data.has("md5_phone"))
				profile.setMd5Phone(data.getString("md5_phone"));
		}catch (JSONException e) {
			Logger2.e("WxException", e.getMessage(), e);
		}

		try {
			if (data.has("verify_flag"))
				settings.setFriendVerifyFlag(data.getInt("verify_flag"));
		} catch (JSONException e) {
			Logger2.e("WxException", e.getMessage(), e);
		}


		try {
			if (data.has("shop_name"))
				profile.setShopName(Html.fromHtml(data.getString("shop_name")).toString());
		} catch (JSONException e) {
			Logger2.e("WxException", e.getMessage(), e);
		}
		try {
			if (data.has("shop_url"))
				profile.setShopUrl(data.getString("shop_url"));
		} catch (JSONException e) {
			Logger2.e("WxException", e.getMessage(), e);
		}

		try {
			if (data.has("seller_rank"))
				profile.setSellerRank(data.getLong("seller_rank"));
		} catch (JSONException e) {
			Logger2.e("WxException", e.getMessage(), e);
		}

		try {
			if (data.has("seller_rank_image"))
				profile.setSellerRankImg(data.getString("seller_rank_image"));
		} catch (JSONException e) {
			Logger2.e("WxException", e.getMessage(), e);
		}


		try {
			if (data.has("buyer_rank"))
				profile.setBuyerRank(data.getLong("buyer_rank"));
		} catch (JSONException e) {
			Logger2.e("WxException", e.getMessage(), e);
		}

		try {
			if (data.has("buyer_rank_image"))
				profile.setBuyerRankImg(data.getString("buyer_rank_image"));
		} catch (JSONException e) {
			Logger2.e("WxException", e.getMessage(), e);
		}


		try {
			if (data.has("identity"))
				profile.setUserIdentity(data.getInt("identity"));
		} catch (JSONException e) {
			Logger2.e("WxException", e.getMessage(), e);
		}

		try {
			if (data.has("ali_clerk_flag"))
				profile.setAliClerkFlag(data.getString("ali_clerk_flag"));
		} catch (JSONException e) {
			Logger2.e("WxException", e.getMessage(), e);
		}
		try {
			if (data.has("seller_channel")){
				profile.setSellerChannel(data.getInt("seller_channel"));
				Logger2.d("haoran","get seller_Channel:"+data.getInt("seller_channel"));
			}
		} catch (JSONException e) {
			Logger2.e("WxException", e.getMessage(), e);
		}
		
		
		// All four getInt reads run before anything is assigned, so if any key is missing or not
		// numeric, neither the account flags nor the settings fields change and settingsJson stays
		// null.
		if (data.has("settings")) {
			try {
				JSONObject settingsJson = data.getJSONObject("settings");
				int receive = settingsJson.getInt("receiveWwPcOL");
				int logChannel = settingsJson.getInt("logis");
				int push = settingsJson.getInt("pushWwPcOL");
				int hotBuy = settingsJson.getInt("hotBuy");
				// Only the value 1 counts as true; 0, 2 or any other value gives false. These
				// flags go on the Account given to the constructor, not on the profile.
				account.setReceiveWwPcOl((receive == 1));
				account.setPushWwPcOl((push == 1));
				settings.setLogisticsAlarmFlag(logChannel);
				settings.setSettingsJson(settingsJson);
				settings.setHotBuyAlarmFlag(hotBuy);
			} catch (JSONException e) {
				Logger2.e("WxException", e.getMessage(), e);
			}
		}

		profile.setSettings(settings);
	}

	@Override
	public String packData() {
		
		return null;
	}
}
