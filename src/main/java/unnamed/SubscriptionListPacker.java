/*
 * Converts between a JSON array and a list of SubscriptionItem in both directions. unpackData
 * appends parsed items to the held list, packData writes the list back out, and getSortedItems
 * sorts it in place by sort. A private lock object guards both the appending and the sorting.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.JsonPacker;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionListPacker implements JsonPacker {
	private static final String tag = SubscriptionListPacker.class
			.getSimpleName();

	private static final String KEY_ID = "id";
	private static final String KEY_PID = "pid";
	private static final String KEY_TITLE = "title";
	private static final String KEY_LOGO_URL = "logoUrl";
	private static final String KEY_DESC = "desc";
	private static final String KEY_UNREAD_FLAG = "unReadFlag";
	private static final String KEY_TEMPLATE_TYPE = "templateType";
	private static final String KEY_SORT = "sort";
	private static final String KEY_CAN_UNINSTALL = "canUninstall";
	private static final String KEY_CHILD = "child";
	private static final String KEY_SUBSCRIBED = "subscribed";
	private static final String KEY_MEMBER_COUNT = "membercount";
	private static final String KEY_IS_NEW = "is_new";

	/**
	 * A zero-length array used only as a monitor for unpacking and sorting; packData does not take
	 * it.
	 */
	private byte[] lock = new byte[0];

	/**
	 * A Vector at first, but setItems can replace it with any list the caller supplies.
	 */
	private List<SubscriptionItem> items = new Vector<SubscriptionItem>();

	@Override
	public String packData() {

		// An empty or null list gives "" rather than "[]".
		String jsonStr = "";

		if (items != null && !items.isEmpty()) {

			JSONArray list = new JSONArray();
			for (SubscriptionItem item : items) {
				try {
					JSONObject obj = new JSONObject();

					obj.put(KEY_ID, item.id);
					// A null pid is written as 0, and null text fields as "". id is written as is.
					obj.put(KEY_PID, item.pid == null ? 0 : item.pid);
					obj.put(KEY_TITLE, TextUtils.isEmpty(item.title) ? ""
							: item.title);
					obj.put(KEY_LOGO_URL, item.logoUrl == null ? "" : item.logoUrl);
					obj.put(KEY_DESC, item.desc == null ? "" : item.desc);
					obj.put(KEY_SORT, item.sort);
					obj.put(KEY_TEMPLATE_TYPE, item.templateType);
					obj.put(KEY_UNREAD_FLAG, item.unreadFlag);
					obj.put(KEY_CAN_UNINSTALL, item.canUninstall);
					obj.put(KEY_CHILD, item.child);
					obj.put(KEY_SUBSCRIBED, item.subscribed);
					obj.put(KEY_MEMBER_COUNT, item.memberCount);
					obj.put(KEY_IS_NEW, item.isNew);

					list.put(obj);
				} catch (JSONException e) {
					Logger2.e(tag, "packData cause error:" + e.getMessage());
				}
			}

			jsonStr = list.toString();
		}

		return jsonStr;
	}

	@Override
	public int unpackData(String json) {
		// Null or empty input returns -1 without touching the list.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray array = new JSONArray(json);
				// Items are added to the existing list, which is never cleared here, so unpacking
				// the same JSON twice gives each entry twice.
				synchronized (lock) {
					for (int i = 0; i < array.length(); i++) {
						SubscriptionItem item = new SubscriptionItem();
						JSONObject obj = array.getJSONObject(i);
						// Every key except pid and is_new is required. One missing key throws,
						// which stops the loop: items already added stay in the list and the
						// method returns -1.
						item.id = obj.getInt(KEY_ID);
						if (obj.has(KEY_PID)) {
							// A missing pid becomes 0, the same default that packData writes for a
							// null pid.
							item.pid = obj.getInt(KEY_PID);
						} else {
							item.pid = 0;
						}
						item.title = obj.getString(KEY_TITLE);
						item.logoUrl = obj.getString(KEY_LOGO_URL);
						item.desc = obj.getString(KEY_DESC);
						item.unreadFlag = obj.getInt(KEY_UNREAD_FLAG);
						item.templateType = obj.getInt(KEY_TEMPLATE_TYPE);
						item.sort = obj.getInt(KEY_SORT);
						item.canUninstall = obj.getBoolean(KEY_CAN_UNINSTALL);
						item.child = obj.getBoolean(KEY_CHILD);
						item.subscribed = obj.getBoolean(KEY_SUBSCRIBED);
						item.memberCount = obj.getInt(KEY_MEMBER_COUNT);
						if (obj.has(KEY_IS_NEW))
							item.isNew = obj.getBoolean(KEY_IS_NEW);

						items.add(item);
					}
				}

				return 0;
			} catch (JSONException e) {
				Logger2.e("WxException", e.getMessage(), e);
			}
		}

		return -1;
	}

	public void setItems(List<SubscriptionItem> items) {
		this.items = items;
	}

	/**
	 * Sorts the held list in place and returns that same list, not a copy.
	 */
	public List<SubscriptionItem> getSortedItems() {
		if (!items.isEmpty()) {
			synchronized (lock) {
				Collections.sort(items, new SubscriptionItem.SortOrderComparator());
			}
		}

		return items;
	}
}
