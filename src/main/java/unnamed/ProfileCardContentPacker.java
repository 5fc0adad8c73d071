/*
 * Adds a msgSubType of 52 to the profile card JSON built by the parent packer. When unpacking, it
 * stores the raw body as the message content before the parent reads the card fields from it.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.message.profilecard.IProfileCardPackerMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileCardContentPacker extends ProfileCardPacker {
	public ProfileCardContentPacker(IProfileCardPackerMessage profileCardPackerMessage) {
		super(profileCardPackerMessage);
	}

	private static final String KEY_TYPE = "msgSubType";

	@Override
	public String packData() {
		if (message == null) {
			return "";
		}
		String msg = null;
		try {
			msg = super.packData();
			// A parent failure returns an empty string, which fails to parse here, so packData
			// then returns null.
			JSONObject jsonObj = new JSONObject(msg);
			jsonObj.put(KEY_TYPE, 52);
			msg = jsonObj.toString();
		} catch (JSONException e) {
			Logger.e("WxException", e.getMessage(), e);
			msg = null;
		}

		return msg;
	}

	@Override
	public int unpackData(String msgBody) {
		if (TextUtils.isEmpty(msgBody) && message != null) {
			return 1;
		}
		message.setContent(msgBody);

		return super.unpackData(msgBody);
	}
}
