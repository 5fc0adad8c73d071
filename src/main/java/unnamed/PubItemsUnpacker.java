/*
 * Turns one public account item JSON into fields of the pub message passed in. The item's id and
 * time are required. A detail link is built from the creator id and item id. The description and
 * picture come from the cover tile, or from summary or title when there is none. The resolved type
 * then decides between a one-item list and a raw JSON blob.
 */
package unnamed;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.pub.IPubPackerMessage;
import com.alibaba.mobileim.channel.message.pub.IPublicPlatItemMsg;
import com.alibaba.mobileim.channel.message.pub.PublicPlatImageItemMsg;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a public account item message. When the cover tile type is one of
 * the supported types the message gets a single picture item, otherwise the
 * raw JSON is kept as the blob. If parsing fails, unpackData returns -1.
 */
public class PubItemsUnpacker implements JsonPacker {
	/**
	 * Types accepted by isSupportedType; anything else, including an empty type, takes the blob
	 * path.
	 */
	private static String[] SUPPORTED_TYPES = { "cover", "pic", "text","picItem" };
	private IPubPackerMessage packerMessage;

	public PubItemsUnpacker(IPubPackerMessage message) {
		packerMessage = message;
	}

	@Override
	public String packData() {
		// Only unpacking is done here; packing always yields null.
		return null;
	}

	@Override
	public int unpackData(String msgBody) {

		int ret = 0;
		try {
			// A null body leaves the message untouched and still returns 0.
			if (msgBody != null) {
				List<IPublicPlatItemMsg> list = new ArrayList<IPublicPlatItemMsg>();
				JSONObject jsonObject = new JSONObject(msgBody);

				PublicPlatImageItemMsg itemMsg = new PublicPlatImageItemMsg();
				long id = jsonObject.getLong("id");
				long time = jsonObject.getLong("time");
				String type = "";
				if (jsonObject.has("creatorId")) {
					long creatorId = jsonObject.getLong("creatorId");
					// The link is made only when both ids are non-zero; for example creator 7 and
					// item 42 give a url ending in #detail/7/42.
					if (id != 0 && creatorId != 0) {
						String url = WxCloudApi.getH5Url() + "ttid="
								+ Md5Util.getTtid(IMChannel.getApplication()) + "&sid=#detail/"
								+ creatorId + "/" + id;
						itemMsg.setItemLinkUrl(url);
					}
				}
				if (jsonObject.has("title")) {
					itemMsg.setItemTitle(jsonObject.getString("title"));
				}
				if (jsonObject.has("coverTile")) {
					JSONObject coverTile = jsonObject.getJSONObject("coverTile");
					if (coverTile.has("type")) {
						type = coverTile.getString("type");
					}
					if (coverTile.has("text")) {
						itemMsg.setItemDesc(coverTile.getString("text"));
					}
					if (coverTile.has("path")) {
						itemMsg.setItemPicUrl(coverTile.getString("path"));
					}
					if (coverTile.has("item")) {
						JSONObject item = coverTile.getJSONObject("item");
						if (item.has("id")) {
							itemMsg.setItemId(item.getLong("id"));
						}
					}
					if (coverTile.has("picHeight")) {
						itemMsg.setPicHeight(coverTile.getInt("picHeight"));
					}
					if (coverTile.has("picWidth")) {
						itemMsg.setPicWidth(coverTile.getInt("picWidth"));
					}
				} else if (jsonObject.has("summary")) {
					itemMsg.setItemDesc(jsonObject.getString("summary"));
					type = "text";
				} else if (jsonObject.has("title")) {
					itemMsg.setItemDesc("");
					type = "text";
				}

				if (isSupportedType(type)) {
					list.add(itemMsg);
					packerMessage.setPubItems(list);
					packerMessage.setMsgId(id);
					// Time is divided by 1000 with the remainder dropped, so 12345678 is stored as
					// 12345.
					packerMessage.setTime(time / 1000);
					packerMessage.setSubType(14);
				} else {
					packerMessage.setMsgId(id);
					packerMessage.setTime(time / 1000);
					packerMessage.setSubType(14);
					try {
						// Both paths set the same id, time and sub type 14; here the whole object
						// is kept as UTF-8 bytes instead of a parsed item.
						packerMessage.setBlob(jsonObject.toString().getBytes(
								"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						Logger.e("WxException", e.getMessage(), e);
					}
				}

			}
		} catch (JSONException e) {
			Logger.e("WxException", e.getMessage(), e);
			ret = -1;
		}
		return ret;
	}



	private boolean isSupportedType(String type) {
		if (type != null) {
			for (String supportedType : SUPPORTED_TYPES) {
				if (supportedType.equals(type)) {
					return true;
				}
			}
		}
		return false;
	}
}
