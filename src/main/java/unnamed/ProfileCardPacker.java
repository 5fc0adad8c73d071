/*
 * Converts a profile card message to and from JSON: packData reads the message's getters into one
 * flat object, and unpackData writes the parsed fields back through its setters. Both work on the
 * message passed to the constructor, which subclasses also reach through the protected field.
 * Errors are logged; packing then yields an empty string and unpacking returns -1.
 */
package unnamed;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.profilecard.IProfileCardPackerMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileCardPacker implements JsonPacker {
	/**
	 * The message read from when packing and written to when unpacking.
	 */
	protected IProfileCardPackerMessage message;

	public ProfileCardPacker(IProfileCardPackerMessage profileCardPackerMessage) {
		message = profileCardPackerMessage;
	}

	private static final String KEY_ID = "id";
	private static final String KEY_ICON = "icon";
	private static final String KEY_SIGNATURE = "signature";
	private static final String KEY_NAME = "name";
	private static final String KEY_TYPE = "type";
	private static final String KEY_CARD_TYPE = "cardType";
	private static final String KEY_SHOP_ID="shopId";

	/**
	 * Packs the profile card as a JSON object with the keys id, icon,
	 * signature, cardType, shopId, name and type.
	 */
	@Override
	public String packData() {

		String msgBody = "";
		if (message == null) {
			return msgBody;
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put(KEY_ID, message.getProfileCardUserId());
			obj.put(KEY_ICON, message.getProfileCardAvatarUrl());
			obj.put(KEY_SIGNATURE, message.getProfileCardSignature());
			obj.put(KEY_CARD_TYPE, message.getProfileType());
			obj.put(KEY_SHOP_ID,message.getShopId());
			// A missing show name is sent as an empty string so the name key is always present in
			// the packed object.
			if (message.getProfileCardShowName() == null) {
				obj.put(KEY_NAME, "");
			} else {
				obj.put(KEY_NAME, message.getProfileCardShowName());
			}
			obj.put(KEY_TYPE, message.getSubType());
			msgBody = obj.toString();
		} catch (JSONException e) {
			Logger.e("WxException", e.getMessage(), e);
			msgBody = "";
		}

		return msgBody;
	}

	@Override
	public int unpackData(String msgBody) {
		int ret = 0;
		try {
			JSONObject jsonData = new JSONObject(msgBody);
			// The id is required: a missing id throws before any other field is set, and
			// unpackData returns -1.
			message.setProfileCardUserId(jsonData.getString(KEY_ID));
			// Absent optional fields are reset to empty strings rather than left at earlier
			// values; cardType alone is left unchanged when missing.
			if(jsonData.has(KEY_ICON)){
				message.setProfileCardAvatarUrl(jsonData.getString(KEY_ICON));
			}else{
				message.setProfileCardAvatarUrl("");
			}
			if(jsonData.has(KEY_SIGNATURE)){
				message.setProfileCardSignature(jsonData.getString(KEY_SIGNATURE));
			}else{
				message.setProfileCardSignature("");
			}
			
			if(jsonData.has(KEY_NAME)){
				message.setProfileCardShowName(jsonData.getString(KEY_NAME));
			}else{
				message.setProfileCardShowName("");
			}
			if (jsonData.has(KEY_CARD_TYPE)) {
				message.setProfileType(jsonData.getInt(KEY_CARD_TYPE));
			}
			if(jsonData.has(KEY_SHOP_ID)){
				message.setShopId(jsonData.getString(KEY_SHOP_ID));
			}else{
				message.setShopId("");
			}
			
		} catch (JSONException e) {
			Logger.e("WxException", e.getMessage(), e);
			ret = -1;
		}
		return ret;
	}

}
