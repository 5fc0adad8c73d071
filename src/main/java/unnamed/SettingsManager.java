/*
 * Process-wide singleton that holds four in-memory settings caches (per contact, per tribe, per
 * account, and custom by name) and passes reads and writes to SettingsService. Tribe, contact,
 * common and custom fetches answer synchronously from a cache, or for custom settings from
 * preferences, only when every requested item is found and a callback is given. Otherwise
 * fetchSettingsByType converts the request and starts an asynchronous fetch, and a page-specific
 * callback receives the result. Setters and update methods send changes to the server with
 * callback objects that carry the new values. This class only reads the caches, the getters expose
 * them by reference, and no method synchronizes.
 */
package unnamed;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the account, contact, tribe and custom settings: caches them and
 * reads or writes them through the server.
 */
public class SettingsManager {

	// contact settings, shared by all accounts
	private HashMap<String, ContactSettings> contactSettings = new HashMap<String, ContactSettings>();
	// tribe settings, shared by all accounts
	private HashMap<Long, TribeSettings> tribeSettings = new HashMap<Long, TribeSettings>();
	/**
	 * Common settings keyed by account id; fetchCommonSettings and loadSettings read this map.
	 */
	private HashMap<String, CommonSettings> conversationSettings = new HashMap<String, CommonSettings>();
	/**
	 * Custom values are keyed only by setting name, not by account, while the preference keys read
	 * in fetchExtraSettings are prefixed with the account id.
	 */
	private HashMap<String, String> customSettings = new HashMap<String, String>();

	private SettingsManager() {

	}

	public static SettingsManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * JVM class initialization creates INSTANCE once, on the first getInstance call, with no
	 * explicit locking.
	 */
	static class SingletonHolder {
		private static final SettingsManager INSTANCE = new SettingsManager();

		private SingletonHolder() {
		}
	}

	/**
	 * The one-entry map names the changed key and its value. SettingsUpdateCallback gets it
	 * together with the caller's callback, while SettingsService sends the request. The three
	 * setters below follow the same pattern, and their keys match the preference keys that
	 * loadSettings reads.
	 */
	public void setKeepOnline(Account account, int value, int type,
			IWxCallback callback) {

		HashMap<String, Object> values = new HashMap<String, Object>(1);
		values.put("keepOnline", value);
		SettingsService.getInstance().configKeepAppOnLine2(
				account.getChannelAccount().getWXContext(),
				value,
				type,
				new SettingsUpdateCallback(account.getChannelAccount(), values, callback));
	}

	public void setPushWwPcOnline(Account account, int value, int type,
			IWxCallback callback) {
		HashMap<String, Object> values = new HashMap<String, Object>(1);
		values.put("pushWwPcOL", value);
		SettingsService.getInstance().configReceivePushWhenPcOnLine2(
				account.getChannelAccount().getWXContext(),
				value,
				type,
				new SettingsUpdateCallback(account.getChannelAccount(), values, callback));
	}

	public void setNonPushAtNight(Account account, int value, int type,
			IWxCallback callback) {
		HashMap<String, Object> values = new HashMap<String, Object>(1);
		values.put("nonPushAtNight", value);
		SettingsService.getInstance().configReceiveMsgAtNight2(
				account.getChannelAccount().getWXContext(),
				value,
				type,
				new SettingsUpdateCallback(account.getChannelAccount(), values, callback));
	}

	public void setReceiveWwPcOnline(Account account, int value, int type,
			IWxCallback callback) {
		HashMap<String, Object> values = new HashMap<String, Object>(1);
		values.put("receiveWwPcOL", value);
		SettingsService.getInstance().configReceiveMsgWhenPcOnLine2(
				account.getChannelAccount().getWXContext(),
				value,
				type,
				new SettingsUpdateCallback(account.getChannelAccount(), values, callback));
	}

	public void setMsgRemindNoDisturb(Account account, int type, String start,
			String end, int syncType, IWxCallback callback) {

		HashMap<String, Object> values = new HashMap<String, Object>(1);
		// Packs the three fields into one string; for example, type 1 with start "2200" and end
		// "0800" gives "1|2200|0800".
		values.put("msgRemindNoDisturb", type + "|" + start + "|" + end);
		SettingsService.getInstance().configReceiveMsgNoDisturb2(
				account.getChannelAccount().getWXContext(),
				type,
				start,
				end,
				syncType,
				new SettingsUpdateCallback(account.getChannelAccount(), values, callback));
	}

	/**
	 * Builds the request for one page type and starts the asynchronous fetch; the result reaches
	 * the caller's callback only through the page-specific SettingsCallback chosen below.
	 */
	private void fetchSettingsByType(ChannelAccount account, String pageType,
			List<Object> settingObject, int type, IWxCallback callback) {
		// convert the arguments
		List<Object> newSettings = settingObject;
		// Only for "peer": each IYWContact becomes an app key prefix plus user id, ids starting
		// with "cnhhupan" are converted, and any other element is dropped, so the list may shrink.
		if ("peer".equals(pageType)) {
			if (settingObject != null) {
				newSettings = new ArrayList<Object>(settingObject.size());
				for (int i = 0; i < settingObject.size(); i++) {
					Object obj = settingObject.get(i);
					if (obj instanceof IYWContact) {
						String userid = AccountUtils
								.getAppKeyPrefix(((IYWContact) obj).getAppKey())
								+ ((IYWContact) obj).getUserId();
						if (userid.startsWith("cnhhupan")) {
							userid = UserIdUtils.convertHupanUserId(userid);
						}
						newSettings.add(userid);
					}
				}
			}
		}

		// A page type not handled below leaves listener null, and that null is still passed to
		// asyncGetSetting.
		SettingsCallback listener = null;
		// For "common" and "extra", each entry is turned into text with String.valueOf, so a null
		// entry becomes "null".
		if ("common".equals(pageType)) {
			if (newSettings != null) {
				List<String> users = new ArrayList<String>(newSettings.size());
				for (Object obj : newSettings) {
					users.add(String.valueOf(obj));
				}
				listener = new CommonSettingsCallback(account, users, callback);
			} else {
				listener = new CommonSettingsCallback(account, null, callback);
			}
		} else if ("all".equals(pageType)) {
			listener = new AllSettingsCallback(account, callback);
		} else if ("extra".equals(pageType)) {
			if (newSettings != null) {
				List<String> users = new ArrayList<String>(newSettings.size());
				for (Object obj : newSettings) {
					users.add(String.valueOf(obj));
				}
				listener = new ExtraSettingsCallback(account, users, callback);
			} else {
				listener = new ExtraSettingsCallback(account, null, callback);
			}
		} else if ("tribe".equals(pageType)) {
			// Tribe ids go on unconverted, as Long objects.
			listener = new TribeSettingsCallback(account, newSettings, callback);
		} else if ("peer".equals(pageType)) {
			listener = new PeerSettingsCallback(account, callback);
		}
		SettingsService.getInstance().asyncGetSetting(account.getWXContext(), listener,
				pageType, newSettings, type);

	}

	public void getTribeSettings(ChannelAccount account, List<Long> tribeIds, int type,
			IWxCallback callback) {
		if (tribeIds != null) {
			ArrayList<TribeSettings> cacheSettings = new ArrayList<TribeSettings>();
			for (Long tribeId : tribeIds) {
				if (tribeSettings.containsKey(tribeId)
						&& tribeSettings.get(tribeId) != null) {
					cacheSettings.add(tribeSettings.get(tribeId));
				}
			}
			// The cache answers only when every id has a non-null entry, judged by comparing
			// counts. An empty list therefore succeeds at once with an empty result, and a null
			// callback always goes to the server.
			if (cacheSettings.size() == tribeIds.size() && callback != null) {
				callback.onSuccess(cacheSettings);
				return;
			}
		}

		// convert the arguments
		List<Object> tribes = tribeIds == null
				? null
				: new ArrayList<Object>(tribeIds);
		fetchSettingsByType(account, "tribe", tribes, type, callback);
	}

	public void getContactSettings(ChannelAccount account, List<IYWContact> contacts,
			int type, IWxCallback callback) {
		// answer from the cache when every contact is cached
		if (contacts != null) {
			ArrayList<ContactSettings> cacheSettings = new ArrayList<ContactSettings>();
			for (IYWContact contact : contacts) {
				if (contact != null) {
					String userid = AccountUtils.getAppKeyPrefix(contact.getAppKey())
							+ contact.getUserId();
					// The cache key is the app key prefix plus the user id, without the "cnhhupan"
					// conversion that peer requests apply.
					if (contactSettings.containsKey(userid)
							&& contactSettings.get(userid) != null) {
						cacheSettings.add(contactSettings.get(userid));
					}
				}
			}
			// A null contact is skipped but still counts in contacts.size(), so any null entry
			// forces a server fetch.
			if (cacheSettings.size() == contacts.size() && callback != null) {
				callback.onSuccess(cacheSettings);
				return;
			}
		}

		// convert the arguments
		ArrayList<Object> contactObject = contacts == null
				? null
				: new ArrayList<Object>(contacts);
		fetchSettingsByType(account, "peer", contactObject, type, callback);
	}

	/**
	 * This getter and the next four are the same: each returns the whole CommonSettings from
	 * loadSettings.
	 */
	public CommonSettings getSettings(Account account) {
		return loadSettings(account);
	}

	public CommonSettings getSettingsByAccount(Account account) {
		return loadSettings(account);
	}

	public CommonSettings getNonPushSettings(Account account) {
		return loadSettings(account);
	}

	public CommonSettings getReceiveSettings(Account account) {
		return loadSettings(account);
	}

	public CommonSettings getOnlineSettings(Account account) {
		return loadSettings(account);
	}

	public void fetchAllSettings(Account account, int type, IWxCallback callback) {
		// No cache is consulted; each call starts a server fetch of page type "all".
		fetchSettingsByType(account.getChannelAccount(), "all", null, type, callback);
	}

	/**
	 * Fetches the common settings of the account, answering from the cache
	 * when they are cached.
	 * 
	 * @param callback
	 */
	public void fetchCommonSettings(Account account, int type, IWxCallback callback) {
		// A cached entry is returned as a one-element list; a null entry or a null callback falls
		// through to a server fetch.
		if (conversationSettings.containsKey(account.getAccountId())) {
			CommonSettings setting = conversationSettings.get(account.getAccountId());
			if (setting != null && callback != null) {
				ArrayList<CommonSettings> settings = new ArrayList<CommonSettings>();
				settings.add(setting);
				callback.onSuccess(settings);
				return;
			}
		}
		fetchSettingsByType(account.getChannelAccount(), "common", null, type, callback);
	}

	/**
	 * Fetches custom settings by name, from memory, local storage or the
	 * server.
	 * 
	 * @param settingNames
	 *            names of the settings
	 * @param callback
	 *            callback
	 */
	public void fetchExtraSettings(Account account,
			List<String> settingNames, int type, IWxCallback callback) {
		// Example: names [a, b] with only a in memory give one hit, so preferences are skipped, 1
		// is not 2, and the server is asked. A partial memory hit is never completed from
		// preferences.
		if (settingNames != null) {
			HashMap<String, String> value = new HashMap<String, String>();
			for (String name : settingNames) {
				if (customSettings.containsKey(name)
						&& customSettings.get(name) != null) {
					value.put(name, customSettings.get(name));
				}
			}
			// Preferences are read only when nothing was found in memory. Then only the stored keys
			// among the requested names are loaded.
			if (value.size() == 0) {
				// The key set is stored under the account id plus "customSettingsKeySet", and each
				// value under the account id plus its name; for example, "u1" and "color" give
				// "u1color".
				Set<String> customSettingKeys = PrefsTools.getStringSet(IMChannel.e(),
						account.getAccountId() + "customSettingsKeySet");
				if (customSettingKeys != null) {
					for (String keys : customSettingKeys) {
						if (settingNames.contains(keys)) {
							value.put(keys, PrefsTools.getString(IMChannel.e(),
									account.getAccountId() + keys));
						}
					}
				}
			}

			// Duplicate names can never reach the list size, so they always force a server fetch,
			// while an empty name list succeeds at once with an empty map. Unlike the other
			// fetches, a hit delivers a HashMap, not a list.
			if (value.size() == settingNames.size() && callback != null) {
				callback.onSuccess(value);
				return;
			}
		}

		// convert the arguments
		ArrayList<Object> settings = settingNames == null
				? null
				: new ArrayList<Object>(settingNames);

		fetchSettingsByType(account.getChannelAccount(), "extra", settings, type, callback);
	}

	public void updateTribeSettings(Account account, long tribeId, int type,
			int unitState, int atState, IWxCallback callback) {
		// atState goes to the server but not into TribeSettingsUpdateCallback, which receives
		// tribeId, type and unitState.
		SettingsService.getInstance().configTribeMsgReceiveSettings2(
				account.getChannelAccount().getWXContext(),
				tribeId,
				type,
				unitState,
				atState,
				new TribeSettingsUpdateCallback(account.getChannelAccount(), tribeId, type, unitState, callback));
	}

	public void updateContactSettings(ChannelAccount account, String peerId,
			String appkey, int onLine, int type, IWxCallback callback) {
		String newAppKey = AccountUtils.getAppKeyPrefix(appkey);
		String userid = peerId;
		// The prefix is added only when it is missing: with prefix "ab", peerId "x1" becomes
		// "abx1", while "abx1" stays as it is. peerId must be non-null.
		if (!peerId.startsWith(newAppKey)) {
			userid = newAppKey + peerId;
		}
		if (userid.startsWith("cnhhupan")) {
			userid = UserIdUtils.convertHupanUserId(userid);
		}
		SettingsService.getInstance().configPeerMsgReceiveSettings2(
				account.getWXContext(),
				userid,
				onLine,
				type,
				new PeerSettingsUpdateCallback(account, userid, onLine, callback));

	}

	/**
	 * Saves custom settings on the server.
	 * 
	 * @param customSettings
	 * @param type
	 * @param callback
	 */
	public void updateCustomSettings(Account account,
			HashMap<String, String> customSettings, int type,
			IWxCallback callback) {
		// The customSettings parameter hides the field of the same name, so the argument map is
		// what is sent and handed to the callback.
		SettingsService.getInstance().configCustomSettings2(
				account.getChannelAccount().getWXContext(),
				customSettings,
				type,
				new CustomSettingsUpdateCallback(account.getChannelAccount(), customSettings, callback));
	}

	/**
	 * This getter and the next three return the live maps, not copies, so changes made by callers
	 * alter what the fetch and load methods see.
	 */
	public HashMap<String, CommonSettings> getConversationSettingsMap() {
		return conversationSettings;
	}

	public HashMap<String, String> getCustomSettingsMap() {
		return customSettings;
	}

	public HashMap<String, ContactSettings> getContactSettingsMap() {
		return contactSettings;
	}

	public HashMap<Long, TribeSettings> getTribeSettingsMap() {
		return tribeSettings;
	}

	private CommonSettings loadSettings(Account account) {
		CommonSettings settings = null;
		// A key mapped to null returns null here instead of falling back to preferences.
		if (getConversationSettingsMap() != null
				&& getConversationSettingsMap()
						.containsKey(account.getAccountId())) {
			settings = getConversationSettingsMap().get(
					account.getAccountId());
		} else {
			settings = new CommonSettings();
			List<String> syncKeys = new ArrayList<String>();
			syncKeys.add("receiveWwPcOL");
			syncKeys.add("keepOnline");
			syncKeys.add("pushWwPcOL");
			syncKeys.add("nonPushAtNight");
			syncKeys.add("msgRemindNoDisturb");
			// Each value is read under the account id plus its key, so account "u1" reads
			// "u1keepOnline"; the indices follow the order of syncKeys above.
			int receiveWwPcOL = PrefsTools.getInt(IMChannel.e(),
					account.getAccountId() + syncKeys.get(0));
			int keepOnLine = PrefsTools.getInt(IMChannel.e(),
					account.getAccountId() + syncKeys.get(1));
			int pushWwPcOL = PrefsTools.getInt(IMChannel.e(),
					account.getAccountId() + syncKeys.get(2));
			int nonPushAtNight = PrefsTools.getInt(IMChannel.e(),
					account.getAccountId() + syncKeys.get(3));
			String noDisturb = PrefsTools.getString(IMChannel.e(),
					account.getAccountId() + syncKeys.get(4));
			int type = 0;
			String start = "0000";
			String end = "0000";
			// A string that is not JSON throws in the constructor, which leaves type 0 and both
			// times at "0000".
			try {
				JSONObject json = new JSONObject(noDisturb);
				if (json.has("type")) {
					type = json.getInt("type");
				}
				if (json.has("start")) {
					start = json.getString("start");
				} else {
					start = "0000";
				}
				if (json.has("end")) {
					end = json.getString("end");
				} else {
					end = "0000";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			settings.setKeepOnline(keepOnLine);
			settings.setNonPushAtNight(nonPushAtNight);
			settings.setPushWwPcOnline(pushWwPcOL);
			settings.setReceiveWwPcOnline(receiveWwPcOL);
			settings.setNoDisturbType(type);
			settings.setNoDisturbEnd(end);
			settings.setNoDisturbStart(start);
		}
		// A freshly built settings object is not stored in the map, so each uncached call reads
		// preferences again.
		return settings;
	}

}
